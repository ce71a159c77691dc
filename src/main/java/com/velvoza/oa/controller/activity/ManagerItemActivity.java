/*
 * Shows a server-rendered management chart page in a WebView for the record id passed in the "qid"
 * extra, writing the session id into the cookie store before the first load and again before each
 * navigation or resource fetch aimed at the configured server. The header button opens a popup
 * grid of chart names. Tapping a name runs a page script with it, two positions keyed on the
 * manager_item array length instead screenshot the screen and open the email composer or close the
 * screen. The page can hide and show the header button through the "Android" script bridge. Back
 * presses walk the WebView history before leaving.
 */
package com.velvoza.oa.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.utils.FileUtils;
import com.velvoza.oa.utils.ScreenShot;
import com.velvoza.oa.utils.ScreenUtils;
import com.velvoza.oa.utils.T;

import java.io.File;
import java.io.IOException;

//管理中心明细图表
@ContentView(R.layout.activity_item_manager)
public class ManagerItemActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.item_manager_webview)
	private WebView webview;
	@ViewInject(R.id.item_manager_manager)
	private TextView btnSave;
	@ViewInject(R.id.item_manager_title)
	private TextView titleName;
	/**
	 * itemstring is only read for its length, to locate the email and exit positions. namestring
	 * supplies the grid labels and the names passed to the page script.
	 */
	private String[] itemstring, namestring;
	/**
	 * Starts as the read page for qid and is overwritten with every url the WebViewClient
	 * intercepts, so the email intent carries the page last navigated to.
	 */
	private String read_url;
	/**
	 * Null until showSheet first runs, which is why onKeyDown checks it before dismissing.
	 */
	private PopupWindow mPopupWindow;
	private String filepath;
	private int qid;
	/**
	 * Created on the main thread during construction. Bridge methods are called by the WebView on
	 * another thread, so they post their view changes through this handler.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void initView() {
		itemstring = getResources().getStringArray(R.array.manager_item);
		namestring = getResources().getStringArray(R.array.manager_nameitem);
		// A missing extra gives 0, so the page is requested with rid=0.
		qid = getIntent().getIntExtra("qid", 0);
		titleName.setText(getIntent().getStringExtra("title"));
		//WebView加载web资源
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setJavaScriptEnabled(true);

		webview.setWebChromeClient(new MyWebChromeClient());
		// Page script can call the methods of this activity marked @JavascriptInterface through the
		// name "Android", such as hideOption and showOption.
		webview.addJavascriptInterface(this, "Android");
		// For example, qid 12 gives a url ending in read.php?rid=12 under the configured server
		// address.
		read_url = BaseApplication.NETWORK_ADDRESS + "/mobile/management/read.php?rid=" + qid;
		// 同步session
		synCookies(read_url, BaseApplication.pSession);
		webview.loadUrl(read_url);
		webview.setWebViewClient(new MyWebViewClient());

	}

	/**
	 * 同步一下cookie
	 * @param url
	 * @param cookie
	 */
	public void synCookies(String url, String cookie) {
		// createInstance must come before the CookieSyncManager.getInstance call below. The
		// session id is stored as PHPSESSID for the given url and then flushed with sync.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "PHPSESSID=" + cookie);
		CookieSyncManager.getInstance().sync();
	}

	private boolean isServerUrl(String url) {
		if (url == null || BaseApplication.NETWORK_ADDRESS == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri server = Uri.parse(BaseApplication.NETWORK_ADDRESS);
		String host = target.getHost();
		String scheme = target.getScheme();
		return host != null && scheme != null
				&& host.equalsIgnoreCase(server.getHost())
				&& scheme.equalsIgnoreCase(server.getScheme())
				&& target.getPort() == server.getPort();
	}

	@Override
	@OnClick(R.id.item_manager_manager)
	public void onClick(View v) {
		showSheet();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history left, the event is consumed: the WebView goes back, the header button is
		// restored and any open sheet is closed. Otherwise the default handling leaves the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();// 返回前一个页面

			// The page may have hidden the button through hideOption, so going back shows it
			// again.
			showOption();
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showSheet() {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View PopNew = mLayoutInflater.inflate(R.layout.actionsheet, null);
		View v = findViewById(R.id.item_manager_relative);
		// A width of -1 is MATCH_PARENT. Being focusable and having a background drawable lets
		// outside taps and back dismiss the sheet.
		mPopupWindow = new PopupWindow(PopNew, -1, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.popAnimation);
		// Anchored under item_manager_relative, 5 pixels lower.
		mPopupWindow.showAsDropDown(v, 0, 5);
		GridView gridview = (GridView) PopNew.findViewById(R.id.gridview);
		gridview.setAdapter(new myGridviewAdapter(this));
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mPopupWindow.dismiss();
				// Grid positions come from namestring, but the special actions are keyed on
				// itemstring's length. With 15 items, position 13 emails and position 14 exits,
				// which lines up with the email and home icons the adapter draws at 13 and 14.
				if (arg2 == itemstring.length - 2) {// 发邮件
					File imagePath = new File(FileConstant.takePhoto);
					if (!imagePath.exists()) {
						// mkdir creates only the last directory, so the parent path must already
						// exist.
						imagePath.mkdir();
					}
					// The same timestamp names both filepath and imagefile, so the attachment path
					// points at the screenshot file.
					String currtime = String.valueOf(System.currentTimeMillis());
					filepath = new File(imagePath, currtime + ".png").getPath();
					// Without external storage only a toast appears, although the directory may
					// already have been created above.
					if (imagePath != null && FileUtils.isSdCardStorageAvailable()) {

						// 截取webview的内容
						File imagefile = new File(imagePath, currtime + ".png");
						try {
							// A failure here is only logged, and the screenshot and email steps
							// still run.
							imagefile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						ScreenShot.shoot(ManagerItemActivity.this, imagefile,
								ScreenUtils.getScreenDensity(ManagerItemActivity.this));

						// The email screen receives the screenshot path, the last intercepted page
						// url, a flag marking the management center as source, and the record id.
						Intent intent = new Intent(ManagerItemActivity.this, NewEmailActivity.class);
						intent.putExtra("att_path", filepath);
						intent.putExtra("url", read_url);
						intent.putExtra("isFromManagementCenter", true);
						intent.putExtra("management_id", qid);
						startActivity(intent);
					} else {
						T.show(ManagerItemActivity.this,
								getString(R.string.no_sdcard),
								Toast.LENGTH_LONG);

					}
				} else if (arg2 == itemstring.length - 1) {
					finish();
				} else {
					// For a grid name X this loads "javascript:change_type('X')", which runs the
					// page function without navigating away.
					String jsstr = "javascript:change_type('" + namestring[arg2] + "')";
					webview.loadUrl(jsstr);
				}
			}
		});

	}

	@JavascriptInterface
	public void hideOption() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				btnSave.setVisibility(View.GONE);
			}
		});

	}

	@JavascriptInterface
	public void showOption() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				btnSave.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * One cell per namestring entry, with an icon chosen by position. Each call inflates a new
	 * cell, and positions above 14 get no icon.
	 */
	public class myGridviewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public myGridviewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return namestring.length;
		}

		@Override
		public Object getItem(int arg0) {
			return namestring[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.actionsheet_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(namestring[position]);
			switch (position) {
				case 0:
					image.setImageResource(R.drawable.mana_grid_selector);
					break;
				case 1:
					image.setImageResource(R.drawable.mana_column_selector);
					break;
				case 2:
					image.setImageResource(R.drawable.mana_stack_column_selector);
					break;
				case 3:
					image.setImageResource(R.drawable.mana_bar_selector);
					break;
				case 4:
					image.setImageResource(R.drawable.mana_stack_bar_selector);
					break;
				case 5:
					image.setImageResource(R.drawable.mana_line_selector);
					break;
				case 6:
					image.setImageResource(R.drawable.mana_area_selector);
					break;
				case 7:
					image.setImageResource(R.drawable.mana_stack_area_selector);
					break;
				case 8:
					image.setImageResource(R.drawable.mana_pie_selector);
					break;
				case 9:
					image.setImageResource(R.drawable.mana_polar_selector);
					break;
				case 10:
					image.setImageResource(R.drawable.mana_gauge_selector);
					break;
				case 11:
					image.setImageResource(R.drawable.mana_scatter_selector);
					break;
				case 12:
					image.setImageResource(R.drawable.mana_bubble_selector);
					break;
				case 13:
					image.setImageResource(R.drawable.mana_email_selector);
					break;
				case 14:
					image.setImageResource(R.drawable.mana_gohome_selector);
					break;

			}
			return view;
		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (isServerUrl(url)) {
				synCookies(url, BaseApplication.pSession);
			}
			view.loadUrl(url);
			read_url = url;// 作为参数传递
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so the page does not open.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The WebView stays hidden from page start until onPageFinished, so each navigation,
			// including a back step, blanks it while loading.
			webview.setVisibility(View.GONE);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			webview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// Runs for each subresource, so every server-bound fetch gets the session cookie
			// rewritten first.
			if (isServerUrl(url)) {
				synCookies(url, BaseApplication.pSession);
			}
			super.onLoadResource(view, url);

		}
	}

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Alerts appear as a short toast, and the default handling then runs as well.
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
										  JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Window progress runs from 0 to 10000 while WebView reports 0 to 100, so 50 percent
			// becomes 5000.
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

	}

}
