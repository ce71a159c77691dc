/*
 * Test screen: pressing the button decodes a drawable resource, sampled to the image view's size,
 * and displays it.
 */
package com.velvoza.oa.controller.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.utils.glide.BitmapUtils;

@ContentView(R.layout.testtestesttesttesette)
public class TestLskActivity extends BaseActivity{
    @ViewInject(R.id.testtest)
    private ImageView img;
    @ViewInject(R.id.tete)
    private Button btn;

    @Override
    protected void initView() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Width and height are read at click time, after layout. In initView they could
                // still be zero because the view has not been measured yet.
                Bitmap bitmap = BitmapUtils.getObj(TestLskActivity.this).decodeSampledBitmapFromResource(getResources(), R.mipmap.image_load, img.getWidth(), img.getHeight());
                img.setImageBitmap(bitmap);
            }
        });
    }
}
