/*
 * Runs a group chat screen: it loads history through ChatPresenter, shows it in a RecyclerView
 * through GroupChatAdapter, and sends text, voice, image, file and location messages from the
 * emotion-panel callbacks. Each outgoing message is added to the list at once with a pending state
 * and then handed to the IM service's group manager or to the presenter; results come back as
 * GroupEvent on the main thread and update that row's send state. Incoming group messages arrive
 * as PriorityEvent on the event bus, and images and locations are downloaded before their rows are
 * rebuilt. Presenter callbacks such as setGroupData, setMoreData, the download-success methods and
 * updateProgress feed results back into the same chat_data list.
 */
package com.velvoza.oa.controller.chat.group;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.activity.AddressActivity;
import com.velvoza.oa.controller.activity.LocationActivity;
import com.velvoza.oa.controller.activity.SelectSDCardFileActivity;
import com.velvoza.oa.controller.chat.BaseMessageBean;
import com.velvoza.oa.controller.chat.OpenCamerActivity;
import com.velvoza.oa.controller.dialog.MyDialog;
import com.velvoza.oa.controller.fragment.emo.EmotionMainFragment;
import com.velvoza.oa.event.MessageEvent1;
import com.velvoza.oa.imservice.event.GroupEvent;
import com.velvoza.oa.imservice.event.PriorityEvent;
import com.velvoza.oa.imservice.service.IMService;
import com.velvoza.oa.imservice.support.IMServiceConnector;
import com.velvoza.oa.manager.MyPlayer;
import com.velvoza.oa.model.bean.ReadFlag;
import com.velvoza.oa.model.presenter.ChatPresenter;
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.ChildBitmapUtils;
import com.velvoza.oa.utils.FileUtils;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.Attachment_image;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

@ContentView(R.layout.activity_listview_bar_edit)
public class GroupItemActivity extends BaseActivity
	implements EmotionMainFragment.FinishedListener,
	SwipeRefreshLayout.OnRefreshListener,
			   GroupChatAdapter.OnItemClickListener, View.OnTouchListener {

	@ViewInject(R.id.recycler)
	public RecyclerView recyclerView;

	@ViewInject(R.id.layout)
	public SwipeRefreshLayout layout;
	/**
	 * The click handlers index this list with adapter positions, so the code expects its order to
	 * match the rows on screen.
	 */
	private List<GroupItemEntity> chat_data = new ArrayList<>();
	private GroupChatAdapter adapter;
	/**
	 * msg_id of the voice message last tapped to play or download, or 0 for none; a second tap on
	 * the same id pauses instead of replaying.
	 */
	private int last_id = 0;
	private AnimationDrawable drawableL;
	private AnimationDrawable drawableR;
	private EmotionMainFragment emotionMainFragment;
	/**
	 * Request codes that onActivityResult maps back to a message type for sendMessage.
	 */
	private static final int FILE_RESULT_CODE = 1;
	private static final int LOCATION_CODE = 2;
	private static final int CAMERA_CODE = 3;						//拍照
	private static final int SELECT_PIC = 4;
	/**
	 * Group id taken from the "uid" extra; it is set as group_id on every sent entity and is used
	 * to filter incoming messages.
	 */
	private int u_useId;
	private String u_username;
	private ProgressDialog progresDialog;
	/**
	 * Bounds of the last message range reported as read through sendReadState.
	 */
	private int minMsgId;
	private int maxMsgId;
	private IMService imService;
	private View voice_r;
	private View voice_l;
	private List<String> image_paths;//选择的图片路径集合
	private ChatPresenter presenter;
	private int groupNum;
	/**
	 * Comma-separated member ids from the intent; sendMessage removes the current user from it and
	 * stores the result as the unread list of each sent message.
	 */
	private String ids;
	private Integer unReads;
	/**
	 * imService stays null until onIMServiceConnected fires, so sendReadState, xiugai and text
	 * sends only work after the service connection.
	 */
	private IMServiceConnector imServiceConnector = new IMServiceConnector() {
		@Override
		public void onIMServiceConnected() {
			imService = imServiceConnector.getIMService();
		}

		@Override
		public void onServiceDisconnected() {
		}
	};

	@Override
	public void initView() {
		// initData has to run first because it creates emotionMainFragment, which is used below.
		initData();
		unReads = getIntent().getIntExtra("unReads", 0);
		EventBus.getDefault().post(new MessageEvent1(unReads, "GroupItemActivity"));
		// me supplies the sender's sex in sendMessage, so it has to be loaded before any message
		// is sent.
		me = DBManager.getUserById(Integer.valueOf(app.getData("useruid").toString()));
		emotionMainFragment.setmAListener(this);
	}

	private void initData() {
		u_useId = this.getIntent().getIntExtra("uid", 0);
		u_username = this.getIntent().getStringExtra("u_name");
		groupNum = this.getIntent().getIntExtra("group_num", 0);
		ids = this.getIntent().getStringExtra("ids");

		//链接服务
		imServiceConnector.connect(this);
		// Priority 100 lets onEvent(PriorityEvent) run ahead of lower-priority subscribers, which
		// is what allows it to cancel delivery once it has handled a message.
		EventBus.getDefault().register(this, 100);
		presenter = new ChatPresenter(this);
		// First page of history, starting at offset 0; the result comes back through setGroupData.
		presenter.getGroupMessageList("im", u_useId + "", 0);
		adapter = new GroupChatAdapter(GroupItemActivity.this, chat_data);
		adapter.setOnItemClickListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		linearLayoutManager.scrollToPosition(adapter.getItemCount() - 1);
		recyclerView.setLayoutManager(linearLayoutManager);
		// With no item animator, row changes such as send-state updates are applied without
		// animation.
		recyclerView.setItemAnimator(null);
		recyclerView.setAdapter(adapter);
		// See onTouch: any touch on the list closes the emotion panel and the soft keyboard.
		recyclerView.setOnTouchListener(this);

		layout.setColorSchemeResources(R.color.actionbar_color);
		layout.setOnRefreshListener(this);

		//初始化表情面板内容
		initEmotionMainFragment();

	}


	//初始化表情面板内容
	private void initEmotionMainFragment() {
		//构建传递参数
		Bundle bundle = new Bundle();
		//绑定主内容编辑框
		bundle.putBoolean(EmotionMainFragment.BIND_TO_EDITTEXT, true);
		//隐藏控件
		bundle.putBoolean(EmotionMainFragment.HIDE_BAR_EDITTEXT_AND_BTN, false);
		//替换fragment
		//创建修改实例
		emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);

		// The fragment attaches its panel behaviour to the swipe layout so that the panel and the
		// list share the screen.
		emotionMainFragment.bindToContentView(layout);

		// The panel goes into fl_emotionview_main and is added to the back stack; onKeyDown checks
		// the fragment before it finishes the activity.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
		transaction.addToBackStack(null);

		//提交修改
		transaction.commit();
	}

	/**
	 * Reports messages minMsgId..maxMsgId of group u_useId as read through the IM group manager,
	 * with sendUserId as given by the caller.
	 */
	public void sendReadState(int minMsgId, int maxMsgId, int sendUserId) {
		imService.getGroupManager().sendReadState(2, 9999, u_useId, sendUserId, minMsgId, maxMsgId);
	}



	//发送语音消息
	@Override
	public void onAudioFinished(float soundTime, String filePath) {
		// The duration travels as a string; sendMessage parses it back and converts it to
		// milliseconds, so 2.5 becomes "2.5" and then 2500.
		sendMessage(3, soundTime + "", filePath);
	}



	/**
	 * Takes a JSON string with msg_id and content, marks the row at position as state 3 with that
	 * id, and resends the content as a group message under the same id.
	 */
	public void xiugai(String msg, int position) {
		JSONObject obj = JSON.parseObject(msg);

		// State 3 is the same value onEventMainThread sets on CHANGE_GROUP_MEMBER_SUCCESS.
		adapter.updateSendState(position, 3, obj.getInteger("msg_id"));
		GroupItemEntity bean = new GroupItemEntity();
		bean.setContent(obj.getString("content"));
		bean.setContent_simple(obj.getString("content"));
		bean.setMsg_id(obj.getInteger("msg_id"));
		bean.setGroup_id(u_useId);
		bean.setMsg_uid(Integer.valueOf(app.getData("useruid").toString()));
		imService.getGroupManager().sendMessage(bean, obj.getInteger("msg_id"));
	}


	@Override
	public void onTextFinished(String content) {
		// Type 1 is the only type that sendMessage passes straight to the IM group manager.
		sendMessage(1, content, "");
	}


	@Override
	public void onFile() {
		AppUtils.goToPageForResult(this, SelectSDCardFileActivity.class, FILE_RESULT_CODE);
	}

	@Override
	public void onTakePhoto() {
		AppUtils.goToPageForResult(this, OpenCamerActivity.class, CAMERA_CODE);
	}

	@Override
	public void onPhoto() {
		PhotoPickerIntent intent = new PhotoPickerIntent(GroupItemActivity.this);
		// Only one photo can be picked, so onActivityResult reads just the first path.
		intent.setPhotoCount(1);
		startActivityForResult(intent, SELECT_PIC);
	}

	@Override
	public void onLocation() {
		AppUtils.goToPageForResult(this, AddressActivity.class, LOCATION_CODE);

	}


	@Override
	public void onInput() {
		// With fewer than three rows no scroll is needed when the keyboard opens.
		if (recyclerView.getAdapter().getItemCount() >= 3) {
			recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers return other result codes and are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case FILE_RESULT_CODE:
					// The chosen file's path comes back in the "file" extra and is sent as type 4.
					sendMessage(4, "", data.getExtras().getString("file"));
					break;
				case LOCATION_CODE:
					// Location details are not read from the intent; sendMessage reads them from
					// app data.
					sendMessage(5, "", "");
					break;
				case CAMERA_CODE:
					// The camera screen leaves the photo path in app data under "picurl"; the
					// picture is shrunk by ChildBitmapUtils.smallPicByPath before it is sent as
					// type 2.
					String picurl = app.getDataOnlyOne("picurl").toString();
					if (picurl != null && picurl.length() > 0) {
						try {
							sendMessage(2, "", ChildBitmapUtils.smallPicByPath(picurl));
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						T.show(this, "图片错误", Toast.LENGTH_SHORT);
					}
					break;
				case SELECT_PIC:
					try {
						// A picked file that is missing or empty is skipped without a message,
						// while an empty selection shows the error toast.
						image_paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
						if (image_paths != null && image_paths.size() > 0) {
							File file = new File(image_paths.get(0));
							if (file.exists() && file.length() > 0)
								sendMessage(2, "", ChildBitmapUtils.smallPicByPath(image_paths.get(0)));
						} else {
							T.show(this, "图片错误", Toast.LENGTH_SHORT);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	//刷新监听
	@Override
	public void onRefresh() {
		// The oldest loaded message (index 0) anchors the request for older history, which comes
		// back through setMoreData; with nothing loaded the spinner is just stopped.
		if(chat_data!=null&&chat_data.size()>0)
		presenter.getMessageListMore(u_useId,chat_data.get(0).getMsg_id());
		else
		layout.setRefreshing(false);
	}

	/**
	 * Runs on the posting thread, so every list or adapter change below is posted with
	 * runOnUiThread. The bean is copied into a GroupItemEntity, and the sender's name and sex are
	 * taken from the local user database.
	 */
	public void onEvent(PriorityEvent event) {

		BaseMessageBean bean = (BaseMessageBean) event.object;
		if (bean.getMessageType().equals("group")) {
			final GroupItemEntity entity = new GroupItemEntity();
			entity.setMsg_uid(bean.getFromId());
			entity.setMsg_type(bean.getMsgType());
			entity.setMsg_from(bean.getMessageFrom());
			entity.setMsg_id(bean.getQ_id());
			entity.setContent(bean.getContent());
			entity.setContent_simple(bean.getContentSimple());
			entity.setGroup_id(bean.getToId());
			final User user = DBManager.getUserById(bean.getFromId());
			entity.setMsg_name(user.getUserName());
			entity.setSex(user.getUserSex());
			// The receive time on this device, in seconds, is used as the timestamp.
			entity.setSend_timestamps(String.valueOf(System.currentTimeMillis() / 1000));

			switch (event.event) {
				case MSG_RECEIVED_MESSAGE:
					// Messages for other groups are neither handled nor cancelled, so later
					// subscribers still get them.
					if (entity.getGroup_id() == u_useId) {
						if (entity.getMsg_type() == 9) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.addItem(entity);
									recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
								}
							});
						} else if (entity.getMsg_type() == 16) {
							String info = entity.getContent_simple();
							// The content has a 4-character opening tag and a 5-character closing
							// tag, so "[lm]a|b|c[/lm]" becomes "a|b|c" before the split. The
							// entity goes into chat_data only as a placeholder, and
							// downLocationSuccess later removes it and adds it through the
							// adapter.
							String[] infos = info.substring(4, info.length() - 5).split("\\|");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									chat_data.add(entity);
								}
							});
							presenter.downLocation(entity.getMsg_id(), infos[3], infos[4]);

						} else if (entity.getMsg_type() == 7) {
							String info = entity.getContent_simple();
							// Same tag stripping as above; fields 0 and 1 go to downImage, and
							// downImageSuccess later replaces the placeholder with a displayed
							// row.
							String[] infos = info.substring(4, info.length() - 5).split("\\|");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									chat_data.add(entity);
								}
							});
							presenter.downImage(entity.getMsg_id(), infos[0], infos[1]);
						} else if (entity.getMsg_type() == 8) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.addItem(entity);
									recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
								}
							});
							// This branch reports the message as read here and again after the
							// if-chain.
							minMsgId = bean.getQ_id();
							maxMsgId = bean.getQ_id();
							sendReadState(minMsgId, maxMsgId, Integer.valueOf(app.getData("useruid").toString()));
						} else {
							// Other types are shown as a new type 6 entity with msg_from 0,
							// keeping the id, content and sender details.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									GroupItemEntity bean = new GroupItemEntity();
									bean.setMsg_from(0);
									bean.setMsg_id(entity.getMsg_id());
									bean.setSend_timestamps(String.valueOf(System.currentTimeMillis() / 1000));
									bean.setContent(entity.getContent());
									bean.setContent_simple(entity.getContent_simple());
									bean.setMsg_type(6);
									bean.setMsg_name(entity.getMsg_name());
									bean.setSex(user.getUserSex());
									adapter.addItem(bean);
									recyclerView.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);
								}
							});
						}
						// Each handled message is acknowledged on its own; for message 57 this
						// sends sendReadState(57, 57, own uid).
						minMsgId = entity.getMsg_id();
						maxMsgId = entity.getMsg_id();
						sendReadState(minMsgId, maxMsgId, Integer.valueOf(app.getData("useruid").toString()));
						// Cancelling stops lower-priority subscribers from also handling a message
						// that this open chat already showed.
						EventBus.getDefault().cancelEventDelivery(event);

					}
					break;
				default:
					break;

			}
		}
	}

	//服务端传回消息
	public void onEventMainThread(GroupEvent event) {
		final GroupItemEntity bean;
		int messageId = event.getChangeId();
		switch (event.getEvent()) {
			case CHANGE_GROUP_MEMBER_SUCCESS:          //im已接收成功
				bean = event.getGroupEntity();
				bean.setMsg_send_State(3);
				// State 3 marks a delivered message, and state 2 (below) marks a failed or
				// timed-out one; the row is found by message id.
				adapter.updateSendState(findPositionByMessageId(bean.getMsg_id()), 3, bean.getMsg_id());
				break;
			case CHANGE_GROUP_MEMBER_FAIL:
			case CHANGE_GROUP_MEMBER_TIMEOUT:
				adapter.updateSendState(findPositionByMessageId(messageId), 2, messageId);
				break;
			case GROUP_INFO_UPDATED:
				ReadFlag readFlag = event.getReadFlag();
				// The receipt's packId is used as the reader's user id when removing that reader
				// from each unread list.
				updateReadFlag(readFlag.getPackId(), readFlag.getMinMsgId(), readFlag.getMaxMsgId());
				break;

		}

	}

	/**
	 * Linear scan of chat_data; returns 0 when no entry has the id.
	 */
	private int findPositionByMessageId(int messageId) {
		for (int i = 0; i < chat_data.size(); ++i) {
			GroupItemEntity entitiy = chat_data.get(i);
			if (entitiy.getMsg_id() == messageId) {
				return i;
			}
		}
		return 0;
	}

	//消息范围内未读信息减一
	private void updateReadFlag(int userId, int minMsgId, int maxMsgId) {
		for (int i = 0; i < chat_data.size(); i++) {

			GroupItemEntity entitiy = chat_data.get(i);
			if (entitiy.getMsg_id() >= minMsgId && entitiy.getMsg_id() <= maxMsgId) {
				String unReadStr = entitiy.getUnread_list();
				String string = "," + userId + ",";
				unReadStr = ("," + unReadStr).replace(string, ",").substring(1);
				entitiy.setUnread_list(unReadStr);
			}
		}
		// The changed list is handed back to the adapter so the unread counts are redrawn.
		adapter.setMsg_data(chat_data);
	}


	//Adapter Click Event
	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void onTextLongClick(View view, int position) {
		// The text shown in the row (content_simple) is what gets copied.
		MyDialog.copyText(this, chat_data.get(position).getContent_simple());
	}

	@Override
	public void onImageClick(View view, int position) {
		Intent in = new Intent(GroupItemActivity.this, Attachment_image.class);
		String url = chat_data.get(position).getUrl();
		// Server paths starting with "/pda" get the network address and the session as the P
		// parameter; local file paths are passed unchanged.
		if (url.startsWith("/pda"))
			in.putExtra("picurl", BaseApplication.NETWORK_ADDRESS + url + "&P=" + BaseApplication.pSession);
		else
			in.putExtra("picurl", url);
		startActivity(in);
	}

	@Override
	public void onLocationClick(View view, int position) {

		Intent intent = new Intent(GroupItemActivity.this, LocationActivity.class);
		String content = chat_data.get(position).getContent();
		// Uses the same tag stripping as received messages; fields 0, 1 and 2 match the latitude,
		// longitude and address order that sendMessage writes.
		String[] infos = content.substring(4, content.length() - 5).split("\\|");
		intent.putExtra("v", infos[0]);
		intent.putExtra("v1", infos[1]);
		intent.putExtra("l_name", infos[2]);
		startActivity(intent);

	}

	@Override
	public void onSendAgin(View view, int position) {

	}

	@Override
	public void onItemReadClick(View view, int position, String flag) {
		// flag has the form kind_side, for example "voice_l": flags[0] chooses file or voice, and
		// flags[1] chooses the left or right bubble.
		int msg_id = chat_data.get(position).getMsg_id();
		final String info = chat_data.get(position).getContent();
		String infos[] = info.substring(4, info.length() - 5).split("\\|");
		String flags[] = flag.split("_");
		switch (flags[0]) {
			case "file":
				// Only the base name of infos[1] is used, and empty, "." and ".." names are
				// rejected before any lookup or download.
				String fileName = new File(infos[1]).getName();
				if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
					T.show(GroupItemActivity.this, "资源不存在", Toast.LENGTH_SHORT);
					break;
				}
				// A file already in the attachment folder is opened; otherwise it is downloaded
				// under the "group_f" tag, with a progress dialog that updateProgress closes at
				// 100.
				if (FileUtils.searchFileInSDCard(fileName)) {
					readFile(FileConstant.attachment + "/" + fileName);
				} else {
					presenter.downFile(msg_id, infos[0], fileName, "group_f");
					initProgress();
				}
				break;
			case "voice":
				if (FileUtils.searchFileInSDCard(infos[1])) {

					// A second tap on the playing message pauses it, resets that side's icon and
					// clears last_id so the next tap plays again.
					if (last_id == msg_id) {
						MyPlayer.pause();
						last_id = 0;
						if (flags[1].equals("l")) {
							voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
						} else if (flags[1].equals("r")) {
							voice_r.setBackgroundResource(R.mipmap.v_anim3);
						}
						break;
					}


					// The other side's animation is stopped, the tapped row's icon view is bound,
					// and the file is played from the voice folder using the base name of
					// infos[1].
					if (flags[1].equals("l")) {
						stopAinm(drawableR, "l");
						prepareView_L(view);
						playMusicL(FileConstant.voice + "/" + infos[1].substring(infos[1].lastIndexOf("/") + 1));
					} else if (flags[1].equals("r")) {
						stopAinm(drawableL, "r");
						prepareView_R(view);
						playMusicR(FileConstant.voice + "/" + infos[1].substring(infos[1].lastIndexOf("/") + 1));
					} else {
						T.show(GroupItemActivity.this, "资源不存在", Toast.LENGTH_SHORT);
						last_id = 0;
					}
					// Recording the id is what makes the next tap on this message take the pause
					// branch.
					last_id = msg_id;

				} else {
					// The voice file is not stored locally, so it is downloaded with a
					// side-specific tag ("group_v_l" or "group_v_r").
					if (flags[1].equals("l")) {
						prepareView_L(view);
						stopAinm(drawableL, "r");
						presenter.downVoice(msg_id, infos[0], infos[1], "group_v_l");
					} else if (flags[1].equals("r")) {
						prepareView_R(view);
						stopAinm(drawableL, "l");
						presenter.downVoice(msg_id, infos[0], infos[1], "group_v_r");
					} else {
						T.show(GroupItemActivity.this, "资源不存在", Toast.LENGTH_SHORT);
						last_id = 0;
					}
					last_id = msg_id;

				}
				break;
		}
	}


	@Override
	public void onReadPersonNumClick(View view, int position) {

		// Opens the dialog of members who have not read this message in group u_useId.
		MyDialog.noReadDialog(GroupItemActivity.this, "im", chat_data.get(position).getMsg_id(), u_useId);

	}
	//End of Adapter Click Event

	public void setGroupData(List<GroupItemEntity> groupData) {
		// After the reversal the last element is taken as the highest id, and a read report from 0
		// to that id marks the whole loaded history as read.
		Collections.reverse(groupData);
		minMsgId = 0;
		if (groupData.size() > 0) {
			maxMsgId = groupData.get(groupData.size() - 1).getMsg_id();
			sendReadState(minMsgId, maxMsgId, 0);
		}
		for (int i = 0; i < groupData.size(); i++) {
			// Entries whose msg_cate is "false" are never added; the rest get the sender's sex
			// from the local database.
			if(!groupData.get(i).getMsg_cate().equals("false")) {
				final User user = DBManager.getUserById(groupData.get(i).getMsg_uid());
				groupData.get(i).setSex(user.getUserSex());
				chat_data.add(groupData.get(i));
			}
		}
		adapter.setMsg_data(chat_data);
		// Scrolls to getItemCount(), one past the last index, after the list is replaced.
		recyclerView.smoothScrollToPosition(adapter.getItemCount());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the list closes the emotion panel and the keyboard; returning false lets
		// the list still scroll.
		emotionMainFragment.mEmotionKeyboard.hidnManger();
		emotionMainFragment.mEmotionKeyboard.interceptBackPress();
		emotionMainFragment.mEmotionKeyboard.hideSoftInput();
		return false;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 表情面板未拦截时，返回键关闭页面
		if (!emotionMainFragment.isInterceptBackPress() && !emotionMainFragment.isInterceptBackAdd() && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Unbinds the service, leaves the event bus and releases the shared player, undoing what
		// initData and voice playback set up.
		imServiceConnector.disconnect(this);
		EventBus.getDefault().unregister(this);
		MyPlayer.release();
		super.onDestroy();
	}


	//send message
	User me = null;

	/**
	 * The new id is one more than the last row's id, or 0 for an empty list: a last id of 120
	 * gives 121. The row is added right away, and for attachments its position,
	 * adapter.getItemCount() - 1, is passed to the presenter call.
	 */
	private void sendMessage(int messageType, String content, String path) {
		int msgId = 0;
		if(chat_data!=null&&chat_data.size()>0)
			msgId = chat_data.get(chat_data.size()-1).getMsg_id()+1;
		GroupItemEntity bean = new GroupItemEntity();
		adapter.addItem(bean);
		recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
		// State 1 is pending until a result sets 3 (delivered) or 2 (failed).
		bean.setMsg_send_State(1);
		bean.setMsg_from(1);
		String self = app.getData("useruid").toString() + ",";
		// Removes the current user from ids: ids "4,7,9," with user 7 becomes ",4,7,9,", then
		// ",4,9,", then "4,9,". The result is written back to ids, so later sends reuse the
		// shortened list.
		ids = ("," + ids).replace("," + self, ",").substring(1);
		bean.setUnread_list(ids);
		bean.setContent_simple(content);
		bean.setContent(content);
		bean.setSend_timestamps(String.valueOf(System.currentTimeMillis() / 1000));
		bean.setSex(me.getUserSex());
		bean.setMsg_id(msgId);
		bean.setGroup_id(u_useId);
		bean.setMsg_uid(Integer.valueOf(app.getData("useruid").toString()));

		if (messageType == 1) {
			bean.setMsg_type(1);
			imService.getGroupManager().sendMessage(bean, 0);
		} else if (messageType == 2) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode reads the image's width and height without loading its pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			bean.setAttachment_url(path);
			bean.setUrl(path);
			bean.setWidth(opts.outWidth);
			bean.setHeight(opts.outHeight);
			bean.setMsg_type(2);
			presenter.sendGroupPic(adapter.getItemCount() - 1, u_useId, path, "IM");
		} else if (messageType == 5) {
			String nowlatitude = (String) app.getData("nowlatitude");
			String nowlontitude = (String) app.getData("nowlontitude");
			String nowaddress = (String) app.getData("nowaddress");
			String bitmap = (String) app.getData("bitmap");
			bean.setAttachment_url(FileConstant.map + "/" + bitmap);
			bean.setUrl(FileConstant.map + "/" + bitmap);
			bean.setMsg_type(5);
			// Written in the same bracketed, pipe-separated form that onLocationClick parses.
			bean.setContent("[lm]" + nowlatitude + "|" + nowlontitude + "|" + nowaddress + "|-1@-1|temp.jpg|-1[/lm]");
			presenter.sendGroupLocation(adapter.getItemCount() - 1, u_useId, nowlatitude + "|" + nowlontitude + "|" + nowaddress, bitmap, "IM");
		} else if (messageType == 3) {
			// The content holds the duration in milliseconds as a float string (2.5 s gives
			// "2500.0"), while the presenter gets the integer 2500.
			bean.setContent("[vm]000-1@-1|" + path + "|" + Float.valueOf(content) * 1000 + "[/vm]");
			bean.setMsg_type(3);
			presenter.sendGroupVoice(adapter.getItemCount() - 1, u_useId, (int) (Float.valueOf(content) * 1000), path, "IM");
		} else if (messageType == 4) {
			// The content holds the base name and the size in bytes, and the row starts in the
			// not-downloaded file state.
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			String fileSize = new File(path).length() + "";
			bean.setContent("[fm]000|-1@-1|" + fileName + "|" + fileSize + "[/fm]");
			bean.setFileState("未下载");
			bean.setMsg_type(4);
			presenter.sendGroupAttachment(adapter.getItemCount() - 1, u_useId, path, "IM");
		}
	}

	/**
	 * Finds the placeholder that onEvent stored for messageId, takes it out of chat_data and adds
	 * it again through the adapter at the end, with the local path and image size filled in.
	 */
	public void downImageSuccess(String absolutePath, int messageId) {
		GroupItemEntity bean = null;
		for (int i = 0; i < chat_data.size(); i++) {
			if (chat_data.get(i).getMsg_id() == messageId) {
				bean = chat_data.get(i);
				chat_data.remove(i);
				break;
			}
		}
		User user = DBManager.getUserById(bean.getMsg_uid());
		bean.setSex(user.getUserSex());
		bean.setGroup_id(messageId);
		bean.setUrl(absolutePath);
		bean.setMsg_id(messageId);
		bean.setMsg_from(0);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(absolutePath, opts);
		bean.setWidth(opts.outWidth);
		bean.setHeight(opts.outHeight);
		bean.setSend_timestamps(String.valueOf(System.currentTimeMillis() / 1000));
		bean.setMsg_cate("image");
		bean.setMsg_type(7);
		adapter.addItem(bean);
		recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
	}

	/**
	 * Like downImageSuccess it swaps the placeholder for a displayed row, and it then sends a read
	 * report for this single message.
	 */
	public void downLocationSuccess(String absolutePath, int messageId) {
		GroupItemEntity bean = null;
		for (int i = 0; i < chat_data.size(); i++) {
			if (chat_data.get(i).getMsg_id() == messageId) {
				bean = chat_data.get(i);
				chat_data.remove(i);
				break;
			}
		}
		User user = DBManager.getUserById(bean.getMsg_uid());
		bean.setSex(user.getUserSex());
		bean.setAttachment_url(absolutePath);
		bean.setUrl(absolutePath);
		bean.setMsg_from(0);
		bean.setSend_timestamps(String.valueOf(System.currentTimeMillis() / 1000));
		bean.setMsg_id(messageId);
		adapter.addItem(bean);
		recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
		sendReadState(messageId, messageId, Integer.valueOf(app.getData("useruid").toString()));
	}


	/**
	 * Unlike setGroupData, entries with msg_cate "false" are kept here; they are only skipped for
	 * the sex lookup. The list is reversed before the adapter prepends it as history.
	 */
	public void setMoreData(List<GroupItemEntity> list) {
		for (int i=0;i<list.size();i++){
			if (!list.get(i).getMsg_cate().equals("false")){
				User user = DBManager.getUserById(list.get(i).getMsg_uid());
				list.get(i).setSex(user.getUserSex());
			}
		}
		Collections.reverse(list);
		adapter.addHistory(list);

		layout.setRefreshing(false);
	}


	// 查找到文件后，通过Intent方式打开文件
	public void readFile(String fileonlinePath) {
		T.show(GroupItemActivity.this, "下载成功", Toast.LENGTH_SHORT);
		Intent in = FileUtils.openFile(new File(fileonlinePath));
		startActivity(in);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//界面转换时停止语音
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the shared player stops voice playback when the screen is left.
		MyPlayer.pause();
	}

	/**
	 * Sets the right-side animation as the background, starts it, and when the sound completes
	 * resets the idle icon and clears last_id.
	 */
	public void playMusicR(String path){
		voice_r.setBackgroundResource(R.drawable.chat_play_music_right);
		drawableR =  new AnimationDrawable();
		drawableR = (AnimationDrawable) voice_r.getBackground();
		drawableR.start();
		MyPlayer.playSound(path, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				voice_r.setBackgroundResource(R.mipmap.v_anim3);
				last_id = 0;
			}
		});
	}

	/**
	 * Left-side counterpart of playMusicR, with its own animation and idle icon.
	 */
	public void playMusicL(String path){
		voice_l.setBackgroundResource(R.drawable.chat_play_music_left);
		drawableL = new AnimationDrawable();
		drawableL = (AnimationDrawable) voice_l.getBackground();
		drawableL.start();
		MyPlayer.playSound(path, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
				last_id = 0;
			}
		});
	}

	/**
	 * Resets the previously bound left icon before binding the tapped row's view, so only one left
	 * bubble shows as active.
	 */
	public void prepareView_L(View view) {
		if (voice_l!=null) {
			voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
			voice_l=null;
		}
		voice_l = view.findViewById(R.id.iv_voice_l);
	}
	public void prepareView_R(View view) {
		if (voice_r!=null) {
			voice_r.setBackgroundResource(R.mipmap.v_anim3);
			voice_r = null;
		}
		voice_r = view.findViewById(R.id.iv_voice_r);
	}

	/**
	 * Only acts when the drawable is not null; flag "l" resets the right icon and "r" resets the
	 * left icon.
	 */
	public void stopAinm(AnimationDrawable animationDrawable, String flag) {
		if (animationDrawable != null) {
			animationDrawable.stop();//先停止动画播放
			//默认再次播放全局音频变量重新赋值
			if (flag.equals("l")) {
				voice_r.setBackgroundResource(R.mipmap.v_anim3);
			} else if (flag.equals("r")){
				voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
			}
		}
	}

	/**
	 * Horizontal bar starting at 0 that a touch outside cannot dismiss; only updateProgress closes
	 * it.
	 */
	public void initProgress() {
		progresDialog = new ProgressDialog(this);
		progresDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progresDialog.setCanceledOnTouchOutside(false);
		progresDialog.setTitle(null);
		progresDialog.setMessage(null);
		progresDialog.setIcon(null);
		progresDialog.setProgress(0);
		progresDialog.show();
	}

	/**
	 * Progress uses the dialog's default 0 to 100 range, and any value of 100 or more closes it.
	 */
	public void updateProgress(int progress) {
		if (progresDialog != null) {
			progresDialog.setProgress(progress);
			if (progress >= 100)
				progresDialog.dismiss();
		}
	}
}
