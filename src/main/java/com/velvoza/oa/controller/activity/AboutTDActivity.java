/*
 * Shows an about screen: the server version read from the app's stored data under webversion, and
 * a blue underlined vendor site link. The layout and both text views are bound through xUtils
 * annotations, initView fills them, and tapping the link opens the site through an ACTION_VIEW
 * intent.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;

@ContentView(R.layout.activity_about_td)
public class AboutTDActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.about_web_version)
	private TextView tvWeb;

	@ViewInject(R.id.about_velvoza_web_url)
	private TextView tvWebUrl;

	@Override
	public void initView() {
		// 版本
		tvWeb.setText("OA服务器版本号 ："
				+ app.getData("webversion"));

		tvWebUrl.setText(Html
				.fromHtml("<font color=blue><u>http://www.oa-vendor.example</u></font>"));// 官网网址

	}

	@OnClick(R.id.about_velvoza_web_url)
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// This address repeats the one in the displayed link text, so the two must be changed
		// together.
		Uri content_url = Uri.parse("http://www.oa-vendor.example");
		intent.setData(content_url);
		startActivity(intent);
	}
}
