package com.velvoza.oa.controller.fragment.emo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvoza.oa.controller.adapter.HomeVPAdapter;
import com.velvoza.oa.utils.Expressions;
import com.velvoza.oa.utils.emo.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of emoji (QQ or Sina, from Expressions) as pages of 24 cells; the last cell of each page
 * is the delete key. A tap goes to GlobalOnItemClickManagerUtils, which writes into the attached
 * edit box.
 */
public class EmotiomComplateFragment extends BaseFragment {
    public static final String EMOTION_MAP_TYPE = "emotion_map_type";
    public static final int EMOTION_QQ = 1;
    public static final int EMOTION_SINA = 3;
    private static final int PAGE_SIZE = 24;
    private static final int COLUMNS = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean sina = getArguments() != null && getArguments().getInt(EMOTION_MAP_TYPE) == EMOTION_SINA;
        String[] names = sina ? Expressions.sina_expressionImgNames : Expressions.expressionImgNames;
        int[] images = sina ? Expressions.sina_expressionImgs : Expressions.expressionImgs;
        int count = Math.min(names.length, images.length);
        Context context = getActivity();
        List<GridView> pages = new ArrayList<>();
        for (int start = 0; start < count; start += PAGE_SIZE) {
            int end = Math.min(start + PAGE_SIZE, count);
            GridView grid = new GridView(context);
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new EmotionGridAdapter(context, names, images, start, end));
            grid.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(context).getOnItemClickListener());
            pages.add(grid);
        }
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new HomeVPAdapter(pages));
        return pager;
    }

    /**
     * Cells start..end-1 of the table; the item of a cell is its emoji name, and an image of 0 is
     * an empty cell.
     */
    private static class EmotionGridAdapter extends BaseAdapter {
        private final Context context;
        private final String[] names;
        private final int[] images;
        private final int start;
        private final int end;

        EmotionGridAdapter(Context context, String[] names, int[] images, int start, int end) {
            this.context = context;
            this.names = names;
            this.images = images;
            this.start = start;
            this.end = end;
        }

        @Override
        public int getCount() {
            return end - start;
        }

        @Override
        public String getItem(int position) {
            return names[start + position];
        }

        @Override
        public long getItemId(int position) {
            return start + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                int size = (int) (48 * context.getResources().getDisplayMetrics().density);
                cell = new ImageView(context);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                cell.setPadding(size / 6, size / 6, size / 6, size / 6);
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            int image = images[start + position];
            if (image == 0) {
                cell.setImageDrawable(null);
            } else {
                cell.setImageResource(image);
            }
            cell.setContentDescription(getItem(position));
            return cell;
        }
    }
}
