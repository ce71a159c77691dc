/*
 * Binds notes to list rows that show content, edit time, a colour tag and a selection check box.
 * deleteModel shows or hides the check boxes on every row, and deletePosition supplies the note
 * ids to show as checked. Both redraw the whole list, and convert reads these two fields on each
 * bind.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.Note;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 便签
 */
public class NotesAdapter extends MyBaseAdapter<Note> {

    /**
     * Note ids shown as checked; until deletePosition is called this is null, which counts as none
     * selected.
     */
    private List<String> deletes;
    /**
     * When true, every row shows its check box.
     */
    private boolean isdelete;

    public NotesAdapter(Context context, List<Note> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Note note) {
        ((TextView) holder.getView(R.id.item_note_list_content)).setText(note.getCONTENT());
        ((TextView) holder.getView(R.id.item_note_list_time)).setText(note.getEDIT_TIME());
        if (isdelete) {
            holder.getView(R.id.item_note_list_check).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.item_note_list_check).setVisibility(View.GONE);
        }
        // The box ends checked only if some id equals the note's id. With ids ["3","7"] and note
        // "7", the first pass unchecks, and the second checks and stops.
        if (deletes != null && deletes.size() > 0) {
            for (String item : deletes) {
                if (item.equals(note.getNOTE_ID())) {
                    ((CheckBox) holder.getView(R.id.item_note_list_check)).setChecked(true);
                    break;
                } else {
                    ((CheckBox) holder.getView(R.id.item_note_list_check)).setChecked(false);
                }
            }
        } else {
            ((CheckBox) holder.getView(R.id.item_note_list_check)).setChecked(false);
        }

        // Colour codes "0" to "4" pick blue, yellow, green, pink and grey for both the tag image
        // and the row background.
        switch (note.getCOLOR()) {
            case "0":
                ((ImageView) holder.getView(R.id.item_note_list_img)).setImageResource(R.drawable.tag_blue);
                holder.getView(R.id.item_note_list_ll).setBackgroundResource(R.drawable.layoutbg_blue);
                break;
            case "1":
                ((ImageView) holder.getView(R.id.item_note_list_img)).setImageResource(R.drawable.tag_yellow);
                holder.getView(R.id.item_note_list_ll).setBackgroundResource(R.drawable.layoutbg_yellow);
                break;
            case "2":
                ((ImageView) holder.getView(R.id.item_note_list_img)).setImageResource(R.drawable.tag_green);
                holder.getView(R.id.item_note_list_ll).setBackgroundResource(R.drawable.layoutbg_green);
                break;
            case "3":
                ((ImageView) holder.getView(R.id.item_note_list_img)).setImageResource(R.drawable.tag_pink);
                holder.getView(R.id.item_note_list_ll).setBackgroundResource(R.drawable.layoutbg_pink);
                break;
            case "4":
                ((ImageView) holder.getView(R.id.item_note_list_img)).setImageResource(R.drawable.tag_grey);
                holder.getView(R.id.item_note_list_ll).setBackgroundResource(R.drawable.layoutbg_gray);
                break;
        }


    }

    /**
     * Changes only check-box visibility; the selected ids stay as they are.
     */
    public void deleteModel(boolean delete) {
        this.isdelete = delete;
        notifyDataSetChanged();
    }

    /**
     * The list is stored as given, not copied, and each later redraw reads it again.
     */
    public void deletePosition(List<String> noteIds) {
        this.deletes = noteIds;
        notifyDataSetChanged();
    }
}
