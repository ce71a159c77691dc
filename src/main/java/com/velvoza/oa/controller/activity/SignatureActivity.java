/*
 * Shows the image at the URL passed as extra "picurl", loaded by Glide and fitted to the view with
 * a placeholder while it loads, and closes the screen on any touch the views do not consume.
 */
package com.velvoza.oa.controller.activity;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;

@ContentView(R.layout.activity_signature)
public class SignatureActivity extends BaseActivity  {

	@ViewInject(R.id.imageView1)
	private ImageView imageView;
	private String picurl;

	@Override
	public void initView() {
		
		picurl=getIntent().getStringExtra("picurl");
		
		Glide.with(this).load(picurl).placeholder(R.mipmap.image_load).fitCenter().into(imageView);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		finish();
		return true;
	}
	

}
