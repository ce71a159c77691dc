/*
 * Main tabbed screen, shown only after login; otherwise it sends the user to the welcome page and
 * closes. Setup registers for EventBus and binds the IM service, whose connect callback logs in
 * and then starts the push service. It also opens a per-user database and, one second later, may
 * load the full person list. Tabs swap lazily created fragments through switchContent, which hides
 * fragments rather than removing them. A badge on the message button tracks unread counts sent as
 * MessageEvent1 events.
 */
package com.velvoza.oa;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.activity.ChooseAllPersonActivity;
import com.velvoza.oa.controller.activity.NewCommunityActivity;
import com.velvoza.oa.controller.activity.WelcomActivity;
import com.velvoza.oa.controller.dialog.MyDialog;
import com.velvoza.oa.controller.fragment.DynamicFragment;
import com.velvoza.oa.controller.fragment.HomeFragment;
import com.velvoza.oa.controller.fragment.MessageFragment;
import com.velvoza.oa.controller.fragment.MoreFragment;
import com.velvoza.oa.controller.fragment.UserListFragment;
import com.velvoza.oa.event.MessageEvent1;
import com.velvoza.oa.imservice.service.IMService;
import com.velvoza.oa.imservice.support.IMServiceConnector;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.presenter.ChoosePersonPresenter;
import com.velvoza.oa.service.PushServer;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.widgets.BadgeView;
import com.velvoza.oa.widgets.IconTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.bt)
	private Button btn_message;
	@ViewInject(R.id.header_right_tv_menu)
	private IconTextView tvMenu;
	/**
	 * Read from app data "update" in initView. The delayed task checks it to decide whether to
	 * load all persons.
	 */
	private boolean isUpdate;
	/**
	 * Server host taken from the network address. It is used for the database name and for both
	 * login addresses.
	 */
	private String ip;
	private BadgeView bdg;
	private HomeFragment fmHome;
	private DynamicFragment fmCommunity;
	private MessageFragment fmMessage;
	private UserListFragment fmUserList;
	private MoreFragment fmMore;
	private FragmentManager fm;
	/**
	 * The fragment currently on screen. It starts as an empty placeholder, so the first
	 * switchContent has something to hide.
	 */
	private Fragment mContent;
	private IMService imService;

	private ChoosePersonPresenter presenter;

	private IMServiceConnector imServiceConnector = new IMServiceConnector() {

		@Override
		public void onServiceDisconnected() {
		}

		@Override
		public void onIMServiceConnected() {
			imService = imServiceConnector.getIMService();
			// The port is read as a string here. loginIm applies a default when that string is
			// empty.
			loginIm(ip, app.getData("port").toString());
		}
	};

	private void loginIm(String protIp, String port) throws JSONException {
		JSONObject loginInfo = new JSONObject();
		loginInfo.put("code", 0);
		loginInfo.put("priorIP", protIp);
		loginInfo.put("backupIP", protIp);
		// Falls back to 1188 when no port is configured. Otherwise the string is parsed, so "8080"
		// gives 8080, and a non-numeric value throws NumberFormatException.
		int port1 = 1188;
		if (port != null && port.length() > 0) {
			port1 = Integer.valueOf(port).intValue();
		}
		loginInfo.put("port", port1);
		loginInfo.put("username", app.getData("loginusername"));
		loginInfo.put("pwd", app.getData("loginpwd"));
		imService.getLoginManager().login(loginInfo);
		// The push service starts only after the login call returns.
		startTDPushService();
	}

	private void startTDPushService() {
		Intent intent = new Intent();
		intent.setClass(this, PushServer.class);
		startService(intent);
	}

	@Override
	public void initView() {
		// 是否登陆
		if (!BaseApplication.isLogin) {
			// Not logged in, so the activity redirects and finishes, and none of the setup below
			// runs.
			AppUtils.goToPage(this, WelcomActivity.class);
			finish();
		} else {
			// 小红点角标
			bdg = new BadgeView(this);
			bdg.setTargetView(btn_message);
			bdg.setBadgeGravity(Gravity.LEFT | Gravity.TOP);
			/* 取消返回按钮 */
			getActionBarToolbar().setNavigationIcon(null);
			getActionBarToolbar().setNavigationOnClickListener(null);
			// Required for onEventMainThread to receive badge events. It is paired with the
			// unregister call in onDestroy.
			EventBus.getDefault().register(this);
			imServiceConnector.connect(this);
			// 获取服务器地址
			ip = AppUtils.getHost(BaseApplication.NETWORK_ADDRESS);
			isUpdate = (Boolean) app.getData("update");
			// 数据库名称：用户ID_服务器地址
			String name = app.getData("useruid") + "_" + ip;
			DBManager.init(this, name);

			/* 个人所有人员信息 */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isUpdate) {
						DialogUtils.getInstance().showProgressDialog(MainActivity.this, "正在解压数据，请耐心等待，这可能需要一段时间...",
								false);
						presenter = new ChoosePersonPresenter(MainActivity.this);
						presenter.getAllPerson("mobile/org.xml");
					}
				}
			}, 1000);
			fmHome = new HomeFragment();
			// Placeholder so that hide() in the first switch targets a real fragment.
			mContent = new Fragment();
			fm = getSupportFragmentManager();
			switchContent(mContent, fmHome);
		}

	}

	@Override
	@OnRadioGroupCheckedChange(R.id.main_tab_group)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab sets the header menu's visibility. The category tab tags the menu "disc" and
		// the me tab tags it "newcomm", and onclick uses these tags to choose its action.
		switch (checkedId) {
			case R.id.main_rb_home:
				switchContent(mContent, fmHome);
				tvMenu.setVisibility(View.GONE);
				break;
			case R.id.main_rb_category:
				tvMenu.setVisibility(View.VISIBLE);
				tvMenu.setText(getString(R.string.if_new_group));
				tvMenu.setTag("disc");
				if (fmMessage == null) {
					fmMessage = new MessageFragment();
				}
				switchContent(mContent, fmMessage);
				break;
			case R.id.main_rb_user_tree:
				tvMenu.setVisibility(View.GONE);

				if (fmUserList == null) {
					fmUserList = new UserListFragment();
				}
				switchContent(mContent, fmUserList);
				break;
			case R.id.main_rb_me:
				tvMenu.setTag("newcomm");
				tvMenu.setText(getString(R.string.if_take_photo));
				tvMenu.setVisibility(View.VISIBLE);

				if (fmCommunity == null) {
					fmCommunity = new DynamicFragment();
				}
				switchContent(mContent, fmCommunity);
				break;
			case R.id.main_rb_more:
				tvMenu.setVisibility(View.GONE);
				if (fmMore == null) {
					fmMore = new MoreFragment();
				}
				switchContent(mContent, fmMore);
				break;
		}
	}

	/**
	 * Does nothing if the target is already showing. Callers pass mContent as the first argument.
	 * A fragment is added the first time it appears and only shown after that, so hidden fragments
	 * keep their state.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = fm.beginTransaction();
			// 先判断是否被add过
			if (!to.isAdded()) {
				// 隐藏当前的fragment，add下一个到Activity中
				transaction.hide(from).add(R.id.frame_container, to).commit();
			} else {
				// 隐藏当前的fragment，显示下一个
				transaction.hide(from).show(to).commit();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both checks are independent: a result with resultCode 2002 goes to the community
		// fragment, and one with requestCode 1001 goes to the message fragment.
		if (resultCode == 2002) {
			fmCommunity.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 1001) {
			fmMessage.onActivityResult(requestCode, resultCode, data);
		}
	}

	@OnClick(R.id.header_right_tv_menu)
	public void onclick(View view) {
		switch (view.getTag().toString()) {
			case "newcomm":// 导航栏按钮
				Intent intent = new Intent(this, NewCommunityActivity.class);
				intent.putExtra("action", "new");
				// Request code 2001. Its result is routed by resultCode 2002 in onActivityResult.
				startActivityForResult(intent, 2001);
				break;
			case "disc":// 导航栏按钮
				Intent in = new Intent(this, ChooseAllPersonActivity.class);
				List<User> user = new ArrayList<>();
				User u = new User();
				u.setUser_uid(Integer.valueOf(app.getData("useruid").toString()));
				u.setUser_name(app.getData("username").toString());
				user.add(u);
				// The current user is stored under "chooseusers" as the only entry before the
				// chooser opens.
				app.putData("chooseusers", user);
				in.putExtra("actionbar_title", "");
				// Request code 1001 brings the result back to the message fragment.
				startActivityForResult(in, 1001);
				break;
		}

	}

	@Override
	protected void onDestroy() {
		// 解除EventBus注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// The IM service is unbound after super.onDestroy, and EventBus was already unregistered
		// before it.
		imServiceConnector.unbindService(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the exit dialog decides and the activity is not finished directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyDialog.exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/* 接收消息 */
	public void onEventMainThread(MessageEvent1 event) {
		switch (event.getAction()) {
			case "UserPresenter":
				// 大于99条消息则显示为99+
				if (event.getNum() >= 99) {
					bdg.setBadgeCount("99+");
				} else {
					bdg.setBadgeCount(String.valueOf(event.getNum()));
				}
				break;
			case "DiscItemActivity":
			case "ChatActivity":
			case "GroupItemActivity":
				// 清除消息后，从显现的消息数中减去所清数量
				Integer remain = bdg.getBadgeCount() - event.getNum();
				// A clear that would go below zero leaves the badge unchanged. For example, a
				// badge of 5 minus 7 cleared gives -2 and is ignored.
				if (remain >= 0) {
					bdg.setBadgeCount(String.valueOf(remain));
				}
				break;
			case "IMService":
				// 新消息数累加到角标
				Integer sum = bdg.getBadgeCount() + event.getNum();
				// 大于99条消息则显示为99+
				if (sum >= 99) {
					bdg.setBadgeCount("99+");
				} else {
					bdg.setBadgeCount(String.valueOf(sum));
				}
				break;
		}
	}
}
