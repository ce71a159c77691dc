/*
 * Full-screen pager that shows the image URLs passed in the launching Intent, starting at the
 * requested index. A "current/total" label is kept in step with the selected page by the
 * page-change callback.
 */
package com.velvoza.library.image.previewimage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.velvoza.library.R;

/**
 * <p>图片预览界面
 * <p/>
 */
public class PreViewImageActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * 携带的url数据key
     */
    public static final String TOTAL_URLS = "urls";

    /**
     * 携带的当前位置key
     */
    public static final String CURRENT_POSITION = "position";

    private ViewPager viewPager;

    private PreViewImageAdapter adapter;


    /**
     * Null until init reads the Intent. onPageSelected uses its length for the total.
     */
    private String[] urls;

    /**
     * Zero-based start index, defaulting to 0 when the Intent carries none.
     */
    private Integer position;

    private TextView tvCurrentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.av_preview_image);

        init();
    }

    private void init() {
        viewPager = (ViewPager) findViewById(R.id.image_preview_image);
        tvCurrentPosition = (TextView) findViewById(R.id.image_preview_current_position);

        //从Intent中取出数据
        urls = getIntent().getStringArrayExtra(TOTAL_URLS);
        position = getIntent().getIntExtra(CURRENT_POSITION, 0);

        if (urls == null || urls.length == 0) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();

        } else {
            adapter = new PreViewImageAdapter(urls, this);
            viewPager.setAdapter(adapter);
            // The starting page is set before the listener is registered, so this first selection
            // does not reach onPageSelected. That is why the label is set by hand on the next
            // lines.
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(this);
            // The label is one-based. For example, position 2 with five URLs shows "3/5".
            tvCurrentPosition.setText((position + 1) + "/" + urls.length);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the pager's zero-based index for display, so page 0 of 4 reads "1/4".
        tvCurrentPosition.setText((position + 1) + "/" + urls.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
