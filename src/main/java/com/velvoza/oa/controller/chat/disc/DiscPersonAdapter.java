/*
 * Binds parallel arrays of member ids and names to circular name tiles in a RecyclerView. An id of
 * "-1" marks the add tile, which hides the name view and shows the add image. Every other position
 * shows the name and forwards taps, with that position's id, to the onDiscItemClick callback.
 * names is indexed by the same position as ids, so it must cover every position whose id is not
 * "-1".
 */
package com.velvoza.oa.controller.chat.disc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvoza.oa.R;
import com.velvoza.oa.widgets.CircleTextImageView;

public class DiscPersonAdapter
        extends RecyclerView.Adapter<DiscPersonAdapter.PersonHolder> {

    private final LayoutInflater inflater;
    private final String[] ids;
    private final String[] names;
    private final onDiscItemClick click;
    public DiscPersonAdapter(Context context, String[] ids, String[] names, onDiscItemClick click) {
        this.ids = ids;
        this.click = click;
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonHolder(inflater.inflate(R.layout.item_disc_person, parent, false));
    }

    @Override
    public void onBindViewHolder(PersonHolder holder, final int position) {
        // Both views get their visibility set in each branch because holders are reused: a holder
        // that last showed the add tile may now show a person, and the reverse.
        if (ids[position].equals("-1")) {
            holder.imgPerson.setVisibility(View.GONE);
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onAddClick();
                }
            });
        } else {
            holder.imgPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the tile is bound, so the tap reports the id that was
                    // bound to this holder.
                    click.onPersonClick(ids[position]);
                }
            });
            holder.imgPerson.setVisibility(View.VISIBLE);
            holder.imgAdd.setVisibility(View.GONE);
            String name = names[position];
            // Names longer than three characters are cut to three plus an ellipsis, so "abcdef"
            // becomes "abc...".
            if (name.length() > 3) {
                holder.imgPerson.setText(name.substring(0, 3) + "...");
            } else {
                holder.imgPerson.setText(name);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty id array yields zero items.
        if (ids != null && ids.length > 0) {
            return ids.length;
        }
        return 0;
    }

    public static class PersonHolder extends RecyclerView.ViewHolder {

        private final CircleTextImageView imgPerson;
        private final ImageView imgAdd;
        public PersonHolder(View itemView) {
            super(itemView);
            imgPerson = (CircleTextImageView) itemView.findViewById(R.id.item_disc_person);
            imgAdd = (ImageView) itemView.findViewById(R.id.disc_person_add);
        }
    }

    /**
     * Implemented by the hosting screen: person taps pass the tile's id, and the add tile reports
     * with no arguments.
     */
    public interface onDiscItemClick {
        void onPersonClick(String uid);

        void onAddClick();
    }
}
