/*
 * Runs the chat screen for one discussion group: it loads and shows the message list, sends new
 * messages and follows their delivery and read state. History comes in through ChatPresenter
 * callbacks (setGroupData, setMoreData and the download callbacks) into chat_data, which is the
 * list handed to DiscChatAdapter. Text messages and read receipts go through the bound IMService,
 * so imService must be connected before they are used. Media messages are uploaded by the
 * presenter. Incoming messages arrive as PriorityEvent on the posting thread, and send and read
 * updates arrive as DiscEvent on the main thread.
 */
package com.velvoza.oa.controller.chat.disc;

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
import com.velvoza.oa.imservice.event.DiscEvent;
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
public class DiscItemActivity extends BaseActivity implements EmotionMainFragment.FinishedListener, SwipeRefreshLayout.OnRefreshListener, DiscChatAdapter.OnItemClickListener, View.OnTouchListener{
    @ViewInject(R.id.recycler)
    public RecyclerView recyclerView;

    /**
     * Pulling down loads older messages through onRefresh, and this layout is also bound as the
     * emotion fragment's content view.
     */
    @ViewInject(R.id.layout)
    public SwipeRefreshLayout layout;

    /**
     * Icon views of the left and right voice bubbles most recently bound by
     * prepareView_L/prepareView_R; playback swaps their backgrounds between an animation and a
     * still image.
     */
    private View voice_l, voice_r;
    /**
     * Request codes that route results in onActivityResult to the matching send path.
     */
    private static final int LOCATION_CODE = 0x2;
    private static final int FILE_RESULT_CODE = 0x1;
    private static final int CAMERA_CODE = 0x3;
    private static final int SELECT_PIC = 0x4;
    /**
     * u_useId holds the "uid" extra and is used throughout as the group id; minMsgId/maxMsgId hold
     * the last id range reported as read.
     */
    private int u_useId, minMsgId, maxMsgId;
    private EmotionMainFragment emotionMainFragment;
    private ProgressDialog progresDialog;
    /**
     * Stays null until onIMServiceConnected runs, and sendReadState and text sending dereference
     * it.
     */
    private IMService imService;
    private ChatPresenter presenter;
    @Override
    protected void onDestroy() {
        // Undoes the service binding and EventBus registration made in initData, then releases the
        // shared player.
        imServiceConnector.disconnect(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MyPlayer.release();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground so audio does not continue
        // behind other screens.
        MyPlayer.pause();
    }
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
        }
        @Override
        public void onServiceDisconnected() {
        }
    };
    /**
     * Entities in message order, searched by msg_id. Indexes in this list are passed to the
     * adapter as row positions, so the two are expected to line up.
     */
    private List<DiscItemEntity> chat_data = new ArrayList<DiscItemEntity>();
    private DiscChatAdapter adapter;
    private List<String> image_paths;
    private Integer groupNum;
    private Integer unReads;
    /**
     * Comma-separated member ids from the launching intent; sendMessage removes the current user
     * from it to build each message's unread list.
     */
    private String ids;

    @Override
    public void initView() {
        // Must run first because it creates emotionMainFragment, which is used on the next lines.
        initData();
        unReads = getIntent().getIntExtra("unReads", 0);
        // Broadcasts the unread count passed in by the caller, tagged with this screen's name.
        EventBus.getDefault().post(new MessageEvent1(unReads, "DiscItemActivity"));
        emotionMainFragment.setmAListener(this);
    }

    private void initData() {
        u_useId = getIntent().getIntExtra("uid", 0);
        groupNum = getIntent().getIntExtra("group_num", 0);
        ids = getIntent().getStringExtra("ids");
        imServiceConnector.connect(this);
        // Priority 100 puts this subscriber ahead of lower-priority ones for PriorityEvent, which
        // lets onEvent cancel delivery of messages for this group.
        EventBus.getDefault().register(this, 100);
        presenter = new ChatPresenter(this);
        // Requests the first page of history; the result arrives in setGroupData.
        presenter.getDiscMessageList(u_useId+"", 0);

        adapter = new DiscChatAdapter(this, chat_data);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(adapter.getItemCount() - 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Without an item animator, send-state and read-flag updates redraw rows in place without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(this);

        layout.setColorSchemeResources(R.color.actionbar_color);
        layout.setOnRefreshListener(this);
        initEmotionMainFragment();
    }
    private void initEmotionMainFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EmotionMainFragment.BIND_TO_EDITTEXT, true);
        bundle.putBoolean(EmotionMainFragment.HIDE_BAR_EDITTEXT_AND_BTN, false);
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // The fragment is given the swipe layout so it can size the content area against the
        // keyboard and emotion panel.
        emotionMainFragment.bindToContentView(layout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    public void sendReadState(int minMsgId, int maxMsgId, int sendUserId) {
        // Reports messages minMsgId..maxMsgId of this group as read. The first two arguments are
        // fixed values passed through to the disc manager.
        imService.getDiscManager().sendReadState(3, 9999, u_useId, sendUserId, minMsgId, maxMsgId);
    }
    @Override
    public void onAudioFinished(float seconds, String filePath) {
        // The recording length in seconds travels as the content string; sendMessage turns it into
        // milliseconds.
        sendMessage(3, seconds+"", filePath);
    }
    /**
     * Parses a JSON reply carrying msg_id and content, marks the row at position as state 3 with
     * the server's msg_id, then sends a fresh entity with that id through the disc manager.
     */
    public void xiugai(String msg, int position){
        JSONObject obj = JSON.parseObject(msg);
        adapter.updateSendState(position, 3, obj.getInteger("msg_id"));
        DiscItemEntity bean = new DiscItemEntity();
        bean.setContent(obj.getString("content"));
        bean.setContent_simple(obj.getString("content"));
        bean.setMsg_id(obj.getInteger("msg_id"));
        bean.setGroup_id(u_useId);
        bean.setMsg_uid(Integer.valueOf(app.getData("useruid").toString()));
        imService.getDiscManager().sendMessage(bean, obj.getInteger("msg_id"));
    }
    @Override
    public void onTextFinished(String content) {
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
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Limits the picker to one photo, since only the first selected path is used.
        intent.setPhotoCount(1);
        startActivityForResult(intent, SELECT_PIC);
    }
    @Override
    public void onLocation() {
        AppUtils.goToPageForResult(this, AddressActivity.class, LOCATION_CODE);
    }

    @Override
    public void onInput() {
        // Scrolls to the newest row when the input gains focus, but only once there are at least
        // three rows.
        if(recyclerView.getAdapter().getItemCount()>=3){
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; each request code maps to one message type in
        // sendMessage.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILE_RESULT_CODE:
                    sendMessage(4, "", data.getExtras().getString("file"));
                    break;
                case LOCATION_CODE:
                    // The chosen address is not in the intent; type 5 reads it from the
                    // application data store.
                    sendMessage(5, "", "");
                    break;
                case CAMERA_CODE:
                    String picurl = app.getDataOnlyOne("picurl").toString();
                    if (picurl != null && picurl.length() > 0) {
                        try {
                            // The camera screen leaves its file path in the app data under
                            // "picurl", and the image is downscaled before sending.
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
                        image_paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (image_paths != null && image_paths.size() > 0) {
                            // Only the first picked photo is sent; a missing or empty file is
                            // skipped without a toast, while an empty selection shows one.
                            File file = new File(image_paths.get(0));
                            if (file.exists() && file.length() > 0) {

                                sendMessage(2, "", ChildBitmapUtils.smallPicByPath(image_paths.get(0)));
                            }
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
    /**
     * Builds an outgoing entity, shows it at once and then sends it. Types: 1 text, 2 image, 3
     * voice, 4 file, 5 location.
     */
    private void sendMessage(int messageType, String content, String path) {
        int msgId = 0;
        // The local id is one past the newest loaded message, for example 41 gives 42, or 0 when
        // nothing is loaded.
        if (chat_data != null && chat_data.size() > 0) {
            msgId = chat_data.get(chat_data.size() - 1).getMsg_id() + 1;
        }
        DiscItemEntity bean = new DiscItemEntity();
        // The row is added before its fields are set, and the same object is filled in afterwards.
        adapter.addItem(bean);
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Send state starts at 1; a DiscEvent later changes it to 3 on success or to 2 on failure
        // or timeout.
        bean.setMsg_send_State(1);
        bean.setMsg_from(1);
        String self = app.getData("useruid").toString() + ",";
        // Removes the current user from the member list. With ids "5,7,9" and self "7,": the
        // trailing comma gives "5,7,9,", the prefix gives ",5,7,9,", the replace gives ",5,9," and
        // substring leaves "5,9,". ids keeps the result.
        ids = ids.endsWith(",") ? ids : ids + ",";
        ids = ("," + ids).replace("," + self, ",").substring(1);
        bean.setUnread_list(ids);
        bean.setContent(content);
        User user = DBManager.getUserById(Integer.valueOf(app.getData("useruid").toString()));
        bean.setSex(user.getUserSex());
        bean.setContent_simple(content);
        bean.setMsg_id(msgId);
        bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");
        bean.setGroup_id(u_useId);
        bean.setMsg_uid(Integer.valueOf(app.getData("useruid").toString()));
        // Text goes straight through the disc manager. The other types are uploaded by the
        // presenter, which is given the new row's index so its callback can update that row.
        if (messageType == 1) {
            bean.setMsg_type(1);
            imService.getDiscManager().sendMessage(bean, 0);
        } else if (messageType == 2) {
            //判断图片
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Reads only the image's width and height without decoding its pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            bean.setUrl(path);
            bean.setWidth(opts.outWidth);
            bean.setHeight(opts.outHeight);
            bean.setMsg_type(2);//图片
            presenter.sendGroupPic(adapter.getItemCount() - 1, u_useId, path, "DISC");
        } else if (messageType == 5) {
            // These values are left in the application data store by the address picker.
            String nowlatitude = (String) app.getData("nowlatitude");//纬度
            String nowlontitude = (String) app.getData("nowlontitude");//经度
            String nowaddress = (String) app.getData("nowaddress");//详细地址
            String bitmap = (String) app.getData("bitmap");
            bean.setUrl(FileConstant.map + "/" + bitmap);
            bean.setMsg_type(5);//位置
            // The content is wrapped in [lm]...[/lm] so onLocationClick can strip the 4- and
            // 5-character tags and split the fields on '|'.
            bean.setContent("[lm]" + nowlatitude + "|" + nowlontitude + "|" + nowaddress + "|-1@-1|temp.jpg|-1[/lm]");
            presenter.sendGroupLocation(adapter.getItemCount() - 1, u_useId, nowlatitude + "|" + nowlontitude + "|" + nowaddress, bitmap, "DISC");
        } else if (messageType == 3) {
            // Seconds become milliseconds: 2.5 gives "2500.0" in the content and 2500 as the
            // integer sent to the presenter.
            bean.setContent("[vm]000-1@-1|" + path + "|" + Float.valueOf(content) * 1000 + "[/vm]");
            bean.setMsg_type(3);//语音
            presenter.sendGroupVoice(adapter.getItemCount() - 1, u_useId, (int) (Float.valueOf(content) * 1000), path, "DISC");
        } else if (messageType == 4) {
            // The name after the last '/' and the size in bytes from the local file make up the
            // [fm] content.
            String fileName = path.substring(path.lastIndexOf("/") + 1);//文件名
            String fileSize = new File(path).length() + "";//文件大小
            bean.setContent("[fm]000|-1@-1|" + fileName + "|" + fileSize + "[/fm]");
            bean.setFileState("未下载");
            bean.setMsg_type(4);//文件
            presenter.sendGroupAttachment(adapter.getItemCount() - 1, u_useId, path, "DISC");
        }
    }

    @Override
    public void onRefresh() {
        // The oldest loaded msg_id (index 0) is the anchor for loading earlier messages, and
        // setMoreData stops the spinner. With nothing loaded, the spinner stops at once.
        if (chat_data != null && chat_data.size() > 0) {
            presenter.getDiscMessageMore(u_useId, chat_data.get(0).getMsg_id().intValue());
        } else {
            layout.setRefreshing(false);
        }
    }
    /**
     * Runs on the posting thread, so every list or adapter change is posted with runOnUiThread.
     * Only "disc" messages for this group are handled and then cancelled for lower-priority
     * subscribers; cancelEventDelivery works only in this posting-thread handler.
     */
    public void onEvent(PriorityEvent event) {
        BaseMessageBean bean = null;
        bean = (BaseMessageBean) event.object;
        if(bean.getMessageType().equals("disc")){
            // Builds a display entity from the incoming bean, with the sender's name and sex
            // looked up in the local user table.
            final DiscItemEntity entity = new DiscItemEntity();
            entity.setMsg_uid(bean.getFromId());
            entity.setMsg_type(bean.getMsgType());
            entity.setMsg_from(bean.getMessageFrom());
            entity.setContent_simple(bean.getContentSimple());
            entity.setMsg_id(bean.getQ_id());
            entity.setSend_timestamps(System.currentTimeMillis()/1000+"");
            entity.setContent(bean.getContent());
            entity.setGroup_id(bean.getToId());
            final User user = DBManager.getUserById(bean.getFromId());
            entity.setMsg_name(user.getUserName());
            entity.setSex(user.getUserSex());
            switch (event.event) {
                case MSG_RECEIVED_MESSAGE:
                    //接受校验
                   if(entity.getGroup_id().intValue()== u_useId){
                        //消息类型为通知提醒
                        if(entity.getMsg_type().intValue() ==9){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //直接展示
                                    adapter.addItem(entity);
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                }
                            });
                        }else if(entity.getMsg_type().intValue()==16){//位置消息下载
                            // Strips the 4- and 5-character tags and splits on '|'; fields 3 and 4
                            // are passed to the location download. The entity waits in chat_data,
                            // outside the adapter, until downLocationSuccess moves it.
                            String info = entity.getContent_simple();
                            String[] infos = info.substring(4, info.length() - 5).split("\\|");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    chat_data.add(entity);
                                }
                            });
                            presenter.downLocation(entity.getMsg_id(), infos[3], infos[4]);
                        }else if(entity.getMsg_type().intValue() == 7){//图片消息下载
                            String info = entity.getContent_simple();
                            String[] infos = info.substring(4, info.length() - 5).split("\\|");
                            // Added on the main thread before the download starts so
                            // downImageSuccess can find it by msg_id.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    chat_data.add(entity);
                                }
                            });
                            presenter.downImage(entity.getMsg_id(), infos[0], infos[1]);
                        }else if(entity.getMsg_type().intValue()==8){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addItem(entity);
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                }
                            });
                            minMsgId = bean.getQ_id();
                            maxMsgId = bean.getQ_id();
                            sendReadState(minMsgId, maxMsgId,Integer.valueOf(app.getData("useruid").toString()));
                        }else{
                            // Any other type is shown as a new type 6 entity with msg_from 0,
                            // scrolled into place without smooth scrolling.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DiscItemEntity bean = new DiscItemEntity();
                                    bean.setMsg_from(0);
                                    bean.setMsg_id(entity.getMsg_id());
                                    bean.setContent(entity.getContent());
                                    bean.setContent_simple(entity.getContent_simple());
                                    bean.setMsg_type(6);
                                    bean.setMsg_name(entity.getMsg_name());
                                    bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");
                                    bean.setSex(user.getUserSex());
                                    adapter.addItem(bean);
                                    recyclerView.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);
                                }
                            });
                        }
                        // Marks this single message as read by sending the same id as the minimum
                        // and the maximum, with the current user as the sender.
                        minMsgId = entity.getMsg_id();
                        maxMsgId = entity.getMsg_id();
                        sendReadState(minMsgId, maxMsgId,Integer.valueOf(app.getData("useruid").toString()));
                        EventBus.getDefault().cancelEventDelivery(event);
                    }
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * Delivered on the main thread, so the adapter is updated directly. Success sets state 3, a
     * timeout or failure sets state 2, and read updates remove readers from unread lists.
     */
    public void onEventMainThread(DiscEvent event) {
        int messageId = event.getChangeId();
        switch (event.getEvent()) {
            case CHANGE_GROUP_MEMBER_SUCCESS:
                DiscItemEntity bean = event.getGroupEntity();
                bean.setMsg_send_State(1);
                adapter.updateSendState(findPositionByMessageId(bean.getMsg_id()), 3, bean.getMsg_id());
                break;
            case GROUP_INFO_UPDATED:
                ReadFlag readFlag = event.getReadFlag();
                updateReadFlag(readFlag.getPackId(), readFlag.getMinMsgId(), readFlag.getMaxMsgId());
                break;
            case CHANGE_Disc_MEMBER_TIMEOUT:
            case CHANGE_Disc_MEMBER_FAIL:
                adapter.updateSendState(findPositionByMessageId(messageId), 2, messageId);
                break;
        }
    }
    /**
     * Linear search by msg_id. When nothing matches it returns 0, so the caller then updates the
     * first row.
     */
    private int findPositionByMessageId(int messageId) {
        for (int i = 0; i < chat_data.size(); i++) {
            if (chat_data.get(i).getMsg_id() == messageId) {
                return i;
            }
        }

        return 0;
    }
    /**
     * For each message with an id in [minMsgId, maxMsgId], removes userId from its unread list.
     * For example, "5,9," with userId 5 becomes ",5,9,", then ",9,", then "9,". This relies on the
     * trailing comma that sendMessage appends.
     */
    private void updateReadFlag(int userId, int minMsgId, int maxMsgId) {
        for(int i=0;i<chat_data.size();i++){
            DiscItemEntity entitiy = chat_data.get(i);
            if((entitiy.getMsg_id().intValue() >= minMsgId && entitiy.getMsg_id().intValue() <= maxMsgId) ){
                String unReadStr = entitiy.getUnread_list();
                String string = "," + userId + ",";
                if(("," + unReadStr).contains(string)){
                    unReadStr = ("," + unReadStr).replace(string, ",").substring(1);
                }
                entitiy.setUnread_list(unReadStr);
            }
        }
        adapter.setMsg_data(chat_data);
    }
    @Override
    public void onItemClick(View view, int position) {
    }
    @Override
    public void onTextLongClick(View view, int position) {
        // Copies the plain-text form of the long-pressed message.
        MyDialog.copyText(this, chat_data.get(position).getContent_simple());
    }
    @Override
    public void onImageClick(View view, int position) {
        Intent in = new Intent(this, Attachment_image.class);
        String url = chat_data.get(position).getUrl();
        // Server-relative paths beginning with "/pda" get the network address and the session
        // parameter; other urls, such as local paths, are used as they are.
        if (url.startsWith("/pda")) {
            in.putExtra("picurl", BaseApplication.NETWORK_ADDRESS + url + "&P=" + BaseApplication.pSession);
        } else {
            in.putExtra("picurl", url);
        }
        startActivity(in);
    }
    @Override
    public void onLocationClick(View view, int position) {
        Intent intent = new Intent(this, LocationActivity.class);
        String content = chat_data.get(position).getContent();
        // Location content follows the [lm] layout built in sendMessage: latitude, longitude and
        // address are fields 0 to 2.
        String[] infos = content.substring(4, content.length() - 5).split("\\|");
        intent.putExtra("v", infos[0]);
        intent.putExtra("v1", infos[1]);
        intent.putExtra("l_name", infos[2]);
        startActivity(intent);
    }
    /**
     * Animations running on voice_l and voice_r, kept so playback on the other side can stop them.
     */
    private AnimationDrawable drawableL, drawableR;
    @Override
    public void onSendAgin(View view, int position) {
    }
    /**
     * msg_id of the voice message being played, or 0 for none; tapping the same id again pauses
     * playback.
     */
    private int last_id = 0;
    @Override
    public void onItemReadClick(View view, int position, String flag) {
        int msg_id = chat_data.get(position).getMsg_id();
        String info = chat_data.get(position).getContent();
        String[] infos = info.substring(4, info.length() - 5).split("\\|");
        String[] flags = flag.split("_");

        switch (flags[0]) {
            case "file":
                // The name from the message must resolve inside the attachment folder before it is
                // looked up, opened or downloaded.
                if (!isInsideFolder(FileConstant.attachment, infos[1])) {
                    T.show(this, "资源不存在", Toast.LENGTH_SHORT);
                    break;
                }
                // A file already on the card is opened; otherwise it is downloaded with a progress
                // dialog, and updateProgress closes the dialog.
                if (FileUtils.searchFileInSDCard(infos[1])) {
                    readFile(FileConstant.attachment + "/" + infos[1]);
                } else {
                    presenter.downFile(msg_id, infos[0], infos[1],"disc_f");
                    initProgress();
                }
                break;
            case "voice":
                if(FileUtils.searchFileInSDCard(infos[1])){
                    // A second tap on the playing message pauses it and puts that side's icon back
                    // to its still image.
                    if(last_id == msg_id){
                        MyPlayer.pause();
                        last_id = 0;
                        if(flags[1].equals("l")){
                            voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
                        }else if(flags[1].equals("r")){
                            voice_r.setBackgroundResource(R.mipmap.v_anim3);
                        }
                    }else{
                        if(flags[1].equals("l")){
                            stopAinm(drawableR,"l");
                            prepareView_L(view);
                            // Plays the local copy under the voice folder, using only the base
                            // name of the stored path.
                            playMusicL(FileConstant.voice+"/"+infos[1].substring(infos[1].lastIndexOf("/")+1));
                        }else if(flags[1].equals("r")){
                            stopAinm(drawableL,"r");
                            prepareView_R(view);
                            playMusicR(FileConstant.voice+"/"+infos[1].substring(infos[1].lastIndexOf("/")+1));
                        }else{
                            T.show(this, "资源不存在", Toast.LENGTH_SHORT);
                            last_id = 0;
                        }
                        last_id = msg_id;
                    }
                }else{
                    // The voice file is missing, so it is downloaded, and the
                    // "disc_v_l"/"disc_v_r" tag tells the callback which side to play on.
                    if(flags[1].equals("l")){
                        prepareView_L(view);
                        stopAinm(drawableL,"r");
                        presenter.downVoice(msg_id, infos[0], infos[1], "disc_v_l");
                    }else if(flags[1].equals("r")){
                        prepareView_R(view);
                        stopAinm(drawableL,"l");
                        presenter.downVoice(msg_id, infos[0], infos[1], "disc_v_r");
                    }else{
                        T.show(this, "资源不存在", Toast.LENGTH_SHORT);
                        last_id = 0;
                    }
                    last_id = msg_id;
                }
                break;
        }
    }
    /**
     * Canonical paths resolve ".." and links before the prefix check. With base /sd/att, the name
     * "../x" resolves to /sd/x and fails, and an empty name gives the folder itself, which also
     * fails because the separator is required. An I/O error counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String name) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    @Override
    public void onReadPersonNumClick(View view, int position) {
        // Opens the dialog that lists members who have not read this message.
        MyDialog.noReadDialog(this, "disc", chat_data.get(position).getMsg_id(), u_useId);
    }

    public void downSuccess(int msg_id) {
        T.show(this, "下载成功" + msg_id, Toast.LENGTH_SHORT);
    }

    /**
     * After reversing, the last element supplies maxMsgId. Read state is sent for 0..max before
     * filtering, so entries skipped for msg_cate "false" are covered as well. An empty list sends
     * no read state.
     */
    public void setGroupData(List<DiscItemEntity> groupData) {
        Collections.reverse(groupData);
        minMsgId = 0;
        if (groupData.size() > 0) {
            maxMsgId = groupData.get(groupData.size() - 1).getMsg_id();
            sendReadState(minMsgId, maxMsgId,0);
        }
        // Kept entries are appended after any already loaded, each with the sender's sex looked up
        // locally.
        for (int i = 0; i < groupData.size(); i++) {
            if(!groupData.get(i).getMsg_cate().equals("false")){
                User user = DBManager.getUserById(groupData.get(i).getMsg_uid());
                groupData.get(i).setSex(user.getUserSex());
                chat_data.add(groupData.get(i));
            }
        }
        adapter.setMsg_data(chat_data);
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        emotionMainFragment.mEmotionKeyboard.hidnManger();
        emotionMainFragment.mEmotionKeyboard.interceptBackPress();
        emotionMainFragment.mEmotionKeyboard.hideSoftInput();
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen only when the fragment reports neither intercept flag, so the
        // fragment's panel state decides whether back leaves.
        if(!emotionMainFragment.isInterceptBackPress() && !emotionMainFragment.isInterceptBackAdd()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.finish();
            }
        }
        return false;
    }

    /**
     * Finds the image entity queued by onEvent, removes it from chat_data and adds it again
     * through the adapter with the local path, its dimensions, type 7 and category "image", so it
     * appears as the newest row.
     */
    public void downImageSuccess(String absolutePath, int messageId) {
        DiscItemEntity bean = null;
        for (int i = 0;i<chat_data.size();i++){
            if(chat_data.get(i).getMsg_id()==messageId){
                bean = chat_data.get(i);
                chat_data.remove(i);
                break;
            }
        }
        User user = DBManager.getUserById(bean.getMsg_uid());
        bean.setSex(user.getUserSex());
        bean.setGroup_id(messageId);
        bean.setUrl(absolutePath);
        bean.setContent_simple(System.currentTimeMillis()/1000+"");
        bean.setMsg_from(0);
        bean.setMsg_id(messageId);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absolutePath, opts);
        bean.setWidth(opts.outWidth);
        bean.setHeight(opts.outHeight);
        bean.setMsg_cate("image");
        bean.setMsg_type(7);
        adapter.addItem(bean);
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Same move as downImageSuccess for location messages, except the type is kept and no image
     * size is read.
     */
    public void downLocationSuccess(String absolutePath, int messageId) {
        DiscItemEntity bean = null;
        for (int i = 0;i<chat_data.size();i++){
            if(chat_data.get(i).getMsg_id()==messageId){
                bean = chat_data.get(i);
                chat_data.remove(i);
                break;
            }
        }
        User user = DBManager.getUserById(bean.getMsg_uid());
        bean.setSex(user.getUserSex());
        bean.setUrl(absolutePath);
        bean.setContent_simple(System.currentTimeMillis()/1000+"");
        bean.setMsg_from(0);
        adapter.addItem(bean);
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Unlike setGroupData, entries with msg_cate "false" are kept here; only the sex lookup is
     * skipped for them. The page is reversed and handed to addHistory, then the refresh spinner
     * stops.
     */
    public void setMoreData(List<DiscItemEntity> disclist) {
        for(int i=0;i<disclist.size();i++){
            if(!disclist.get(i).getMsg_cate().equals("false")){
                User user = DBManager.getUserById(disclist.get(i).getMsg_uid());
                disclist.get(i).setSex(user.getUserSex());
            }
        }
        Collections.reverse(disclist);
        adapter.addHistory(disclist);
        layout.setRefreshing(false);
    }

    public void readFile(String filePath) {
        T.show(this, "下载成功", Toast.LENGTH_SHORT);
        // FileUtils builds the view intent for the file's type, and the activity is started with
        // it.
        Intent in = FileUtils.openFile(new File(filePath));
        startActivity(in);
    }

    /**
     * Starts the right-side animation and plays the file; on completion the icon goes back to its
     * still image and last_id is cleared, so the next tap plays from the start.
     */
    public void playMusicR(String filePath) {
        voice_r.setBackgroundResource(R.drawable.chat_play_music_right);
        drawableR = (AnimationDrawable) voice_r.getBackground();
        drawableR.start();
        MyPlayer.playSound(filePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voice_r.setBackgroundResource(R.mipmap.v_anim3);
                last_id = 0;
            }
        });
    }

    /**
     * Left-side version of playMusicR, with its own animation and still image.
     */
    public void playMusicL(String filePath) {
        voice_l.setBackgroundResource(R.drawable.chat_play_music_left);
        drawableL = (AnimationDrawable) voice_l.getBackground();
        drawableL.start();
        MyPlayer.playSound(filePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
                last_id = 0;
            }
        });
    }

    /**
     * Puts the previously bound left icon back to its still image before binding the one in the
     * tapped row.
     */
    public void prepareView_L(View view) {
        if(voice_l!=null){
            voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
            voice_l = null;
        }
        voice_l = view.findViewById(R.id.iv_voice_l);
    }
    public void prepareView_R(View view) {
        if(voice_r!=null){
            voice_r.setBackgroundResource(R.mipmap.v_anim3);
            voice_r=null;
        }
        voice_r = view.findViewById(R.id.iv_voice_r);
    }
    /**
     * flag names the side about to play, and the opposite side's icon is reset; nothing happens
     * when that animation was never created.
     */
    public void stopAinm(AnimationDrawable animationDrawable,String flag) {
        if(animationDrawable!=null){
            animationDrawable.stop();
            if(flag.equals("l")){
                voice_r.setBackgroundResource(R.mipmap.v_anim3);
            }else if(flag.equals("r")){
                voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
            }
        }
    }
    public void initProgress(){
        // A new horizontal dialog starting at 0 is created for each download, and touching outside
        // does not close it.
        progresDialog = new ProgressDialog(this);
        progresDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progresDialog.setCanceledOnTouchOutside(false);
        progresDialog.setTitle(null);
        progresDialog.setMessage(null);
        progresDialog.setIcon(null);
        progresDialog.setProgress(0);
        progresDialog.show();
    }
    public void updateProgress(int progress){
        // Ignored until initProgress has run; the dialog closes once progress reaches 100.
        if(progresDialog!=null){
            progresDialog.setProgress(progress);
            if(progress>=100){
                progresDialog.dismiss();
            }
        }
    }
}
