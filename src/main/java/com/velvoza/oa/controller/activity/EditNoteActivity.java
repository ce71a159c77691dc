/*
 * Creates or edits a note and its background colour. A note_id of "-1" starts a new note with a
 * random colour code, and the colour popup is built at once. Any other id asks NotePresenter for
 * the note, and setNote later fills the text, keeps the loaded text and colour, and builds the
 * popup. The colour is a string code "0" to "4", shared by setBackground, the popup and saveNote.
 * Leaving through the back key or the back view goes through saveNote, which adds, edits or just
 * closes; saveSuccess closes the screen.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.model.bean.Note;
import com.velvoza.oa.model.presenter.NotePresenter;

@ContentView(R.layout.activity_new_note)
public class EditNoteActivity extends BaseActivity {
    /**
     * Colour code "0" to "4". It selects the setBackground case and the checked popup button, and
     * it is saved with the note.
     */
    private String color;
    /**
     * Text as loaded for an existing note. It stays null for a new note and until setNote runs.
     */
    private String content;
    private String noteId;
    /**
     * Set by any popup choice. Together with a text change, it decides whether an existing note is
     * sent to editNote.
     */
    private boolean has_color_changed;
    @ViewInject(R.id.new_note_time)
    private TextView tvTime;
    @ViewInject(R.id.new_note_etcontent)
    private EditText etcontent;
    @ViewInject(R.id.new_note_changebg)
    private Button btn;
    private NotePresenter presenter;
    @ViewInject(R.id.new_note_layout)
    private LinearLayout rlout;

    @Override
    public void initView() {
        Intent in = getIntent();
        presenter=new NotePresenter(this);
        noteId = in.getStringExtra("note_id");
            // "-1" marks a new note; nothing is loaded for it.
            if (noteId.equals("-1")) {
                // Math.random() is below 1, so n is 0 to 3, and a new note never starts on code 4.
                int n = (int)(Math.random() * 4);
                color= "" + n;
                initPopupwindow();
                setBackground(Integer.valueOf(color));
            } else {
                // The popup is built only in setNote, so the colour button has no listener until
                // the note arrives.
                presenter.getNote(noteId);
            }
    }

    /**
     * Paints the layout and the edit box the same colour. Codes outside 0 to 4 leave both
     * backgrounds unchanged.
     */
    public void setBackground(int color) {
        switch (color) {
            case 0:
                rlout.setBackgroundColor(Color.rgb(121, 193, 252));
                etcontent.setBackgroundColor(Color.rgb(121, 193, 252));
                break;
            case 1:
                rlout.setBackgroundColor(Color.rgb(255, 243, 141));
                etcontent.setBackgroundColor(Color.rgb(255, 243, 141));
                break;
            case 2:
                rlout.setBackgroundColor(Color.rgb(175, 242, 137));
                etcontent.setBackgroundColor(Color.rgb(175, 242, 137));
                break;
            case 3:
                rlout.setBackgroundColor(Color.rgb(253, 129, 140));
                etcontent.setBackgroundColor(Color.rgb(253, 129, 140));
                break;
            case 4:
                rlout.setBackgroundColor(Color.rgb(235, 235, 235));
                etcontent.setBackgroundColor(Color.rgb(235, 235, 235));
                break;
            default:
                break;
        }
    }

    public void initPopupwindow() {
        final View popnew = LayoutInflater.from(this).inflate(R.layout.popwindow_note_background, null);
        final PopupWindow pop = new PopupWindow(popnew, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches outside dismiss the popup only when it has a background drawable, so an empty
        // one is set.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        RadioGroup radioGroup = (RadioGroup) popnew.findViewById(R.id.radioGroup);
        //可选的背景颜色
        RadioButton color_pink = (RadioButton) popnew.findViewById(R.id.color_pink);
        RadioButton color_blue = (RadioButton) popnew.findViewById(R.id.color_blue);
        RadioButton color_yellow = (RadioButton) popnew.findViewById(R.id.color_yellow);
        RadioButton color_green = (RadioButton) popnew.findViewById(R.id.color_green);
        RadioButton color_grey = (RadioButton) popnew.findViewById(R.id.color_grey);
        // The button is checked before the change listener is attached, so this preselection does
        // not set has_color_changed. Any code other than 0 to 3, including "4", checks color_grey.
        if (color.length() > 0) {
            if (color.equals("0")){
                color_blue.setChecked(true);
            } else if (color.equals("1")){
                color_yellow.setChecked(true);
            } else if (color.equals("2")){
                color_green.setChecked(true);
            } else if (color.equals("3")){
                color_pink.setChecked(true);
            } else
                color_grey.setChecked(true);
        }
        // Picking a button sets its code, marks the colour changed, repaints and closes the popup.
        // Switching away and back to the first colour still counts as a change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedid) {
                switch (checkedid) {
                    case R.id.color_blue:
                        color = "0";
                        has_color_changed=true;
                        rlout.setBackgroundColor(Color.rgb(121, 193, 252));
                        etcontent.setBackgroundColor(Color.rgb(121, 193, 252));
                        pop.dismiss();
                        break;
                    case R.id.color_yellow:
                        color = "1";
                        has_color_changed=true;
                        rlout.setBackgroundColor(Color.rgb(255, 243, 141));
                        etcontent.setBackgroundColor(Color.rgb(255, 243, 141));
                        pop.dismiss();
                        break;
                    case R.id.color_green:
                        color = "2";
                        has_color_changed=true;
                        rlout.setBackgroundColor(Color.rgb(175, 242, 137));
                        etcontent.setBackgroundColor(Color.rgb(175, 242, 137));
                        pop.dismiss();
                        break;
                    case R.id.color_pink:
                        color = "3";
                        has_color_changed=true;
                        rlout.setBackgroundColor(Color.rgb(253, 129, 140));
                        etcontent.setBackgroundColor(Color.rgb(253, 129, 140));
                        pop.dismiss();
                        break;
                    case R.id.color_grey:
                        color = "4";
                        has_color_changed=true;
                        rlout.setBackgroundColor(Color.rgb(235, 235, 235));
                        etcontent.setBackgroundColor(Color.rgb(235, 235, 235));
                        pop.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    // Opens the popup below the colour button, 22 pixels down.
                    pop.showAsDropDown(v, 0, 22);
                }
            }
        });
    }

    public void saveNote() {
        // A new note is always added, even with empty text when reached through the back view.
        if (noteId.equals("-1")) {
            Note note=new Note();
            note.setCONTENT(etcontent.getText().toString());
            note.setCOLOR(color);
            presenter.addNote(note);
        }else if (content == null || (!has_color_changed && content.equals(etcontent.getText().toString()))) {
            finish();
        }else {
            Note note = new Note();
            note.setNOTE_ID(noteId);
            note.setCONTENT(etcontent.getText().toString());
            note.setCOLOR(color);
            presenter.editNote(note);
        }
    }

    public void saveSuccess() {
        finish();
    }

    public void setNote(Note note) {
        tvTime.setText(note.getEDIT_TIME());
        etcontent.setText(note.getCONTENT());
        // Kept as the baseline for the unchanged check in saveNote.
        content=note.getCONTENT();
        color= note.getCOLOR();
        // The stored code string is parsed to pick the setBackground case.
        setBackground(Integer.valueOf(note.getCOLOR()));
        initPopupwindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Empty text closes without calling saveNote, so an existing note emptied and left by
            // the back key is not updated.
            if (etcontent.getText().toString().length()>0) {
                saveNote();
            }else{
                finish();
            }
        }
        return false;
    }

    @Override
    public void back(View view) {
        // Always goes through saveNote, with no check for empty text.
        saveNote();
    }
}
