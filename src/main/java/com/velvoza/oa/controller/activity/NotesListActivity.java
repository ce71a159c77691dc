/*
 * Shows the user's notes, opens one for editing on tap, and supports a multi-select delete mode.
 * onResume asks NotePresenter for all notes each time the screen becomes visible, and setDate
 * receives them and dismisses the progress dialog shown in initView. A long press enters delete
 * mode, after which taps toggle note IDs in deletePositions. The delete button joins them with
 * commas for presenter.deleteNote, and deleteSuccess then prunes the local list. The back key and
 * the on-screen back first leave delete mode, and only close the screen when not in it.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.NotesAdapter;
import com.velvoza.oa.model.bean.Note;
import com.velvoza.oa.model.presenter.NotePresenter;
import com.velvoza.oa.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_note_list)
public class NotesListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    @ViewInject(R.id.note_list)
    private ListView lv;
    @ViewInject(R.id.note_list_delete)
    private RelativeLayout noteDelete;
    @ViewInject(R.id.datanull)
    private LinearLayout ll;

    /**
     * True while in multi-select mode: it makes taps select instead of open, and makes back cancel
     * the mode instead of closing.
     */
    private boolean isDelete = false;

    private List<Note> notes;

    private NotePresenter presenter;

    private NotesAdapter mAdapter;

    /**
     * Holds selected note IDs, not list positions; null until the first long press and recreated
     * empty on each one, which is why readers null-check it.
     */
    private List<String> deletePositions;

    @Override
    public void initView() {
        presenter = new NotePresenter(this);
        mAdapter = new NotesAdapter(this, null, R.layout.item_note_list);
        lv.setAdapter(mAdapter);
        DialogUtils.getInstance().showProgressDialog(this, "加载中...", false);
    }


    public void setDate(List<Note> notes) {
        DialogUtils.getInstance().dismissDialog();
        // A null or empty result shows the placeholder ll instead of the list.
        if (notes != null && notes.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            noteDelete.setVisibility(View.GONE);
            this.notes = notes;
            // Only the adapter's selection display and the delete bar are reset here; isDelete
            // keeps its value.
            mAdapter.deleteModel(false);
            mAdapter.setmDatas(notes);
        } else {
            ll.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
    }


    @Override
    @OnItemClick(R.id.note_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isDelete) {
            // toggle the note's selection for deletion
            for (String item : deletePositions
                    ) {
                // An ID that is already selected is removed, and the immediate return stops the
                // loop over the list just changed.
                if (item.equals(notes.get(position).getNOTE_ID())) {
                    deletePositions.remove(item);
                    mAdapter.deletePosition(deletePositions);
                    return;
                }
            }
            // Not found means not yet selected, so it is added; tapping the same note twice adds
            // and then removes it.
            deletePositions.add(notes.get(position).getNOTE_ID());
            mAdapter.deletePosition(deletePositions);

            return;
        }
        Intent in = new Intent(this, EditNoteActivity.class);
        in.putExtra("note_id", notes.get(position).getNOTE_ID());
        // The list is reloaded by onResume when this screen comes back.
        startActivityForResult(in, 100);
    }

    @Override
    @OnItemLongClick(R.id.note_list)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        isDelete = true;
        mAdapter.deleteModel(isDelete);
        deletePositions = new ArrayList<>();
        noteDelete.setVisibility(View.VISIBLE);
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when it actually cancelled delete mode; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && cancelDeleteModel()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        if (!cancelDeleteModel()) {
            finish();
        }
    }

    public void deleteSuccess() {
        // Each selected ID is matched against getNOTE_ID in the loaded list; when nothing remains,
        // the delete bar and list are hidden and the placeholder shown.
        if (deletePositions != null && deletePositions.size() > 0) {
            for (int i = 0; i < deletePositions.size(); i++) {
                for (int j = 0; j < notes.size(); j++) {
                    if (deletePositions.get(i).equals(notes.get(j).getNOTE_ID()))
                        notes.remove(j);
                }
            }
            if (notes.size() <= 0) {
                noteDelete.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setmDatas(notes);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getAllNote();
    }

    /**
     * Returns whether delete mode was active; the selected IDs are left in deletePositions.
     */
    private boolean cancelDeleteModel() {
        if (isDelete) {
            noteDelete.setVisibility(View.GONE);
            isDelete = false;
            mAdapter.deleteModel(isDelete);
            return true;
        }
        return false;
    }

    @Override
    @OnClick({R.id.note_list_btn_delete, R.id.note_list_new})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_list_btn_delete:
                if (deletePositions != null && deletePositions.size() > 0) {
                    // For selected IDs "3", "7", "9" this builds "3,7,9": a comma follows every
                    // item but the last. Nothing is sent when nothing is selected.
                    String deleteStr = "";
                    for (int i = 0; i < deletePositions.size(); i++) {
                        deleteStr += deletePositions.get(i);
                        if (i < deletePositions.size() - 1)
                            deleteStr += ",";
                    }
                    presenter.deleteNote(deleteStr);
                }
                break;
            case R.id.note_list_new:
                Intent in = new Intent(this, EditNoteActivity.class);
                // "-1" is the note_id this screen passes to open the editor for a new note.
                in.putExtra("note_id", "-1");
                startActivity(in);
                break;
            default:
                break;
        }
    }
}
