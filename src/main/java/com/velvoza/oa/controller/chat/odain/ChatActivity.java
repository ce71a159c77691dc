/*
 * Runs a one-to-one chat screen with a single contact, whose user id arrives in the launching
 * intent as "uid". Local history from DBManager is shown first, and ChatPresenter fetches newer
 * messages from the network and older ones on pull-to-refresh, deduplicating both by q_id before
 * they are saved and added. Outgoing text goes through the bound IMService, while pictures, voice,
 * files and locations go through the presenter, which later reports back with the row's adapter
 * position. Incoming messages arrive as EventBus events and are filtered to this contact, and
 * acknowledgements and read receipts update each row's send state and read flag. The activity also
 * owns voice playback, its per-row animations and a download progress dialog.
 */
package com.velvoza.oa.controller.chat.odain;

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
import com.velvoza.oa.imservice.event.MessageEvent;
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

/**
 * Screen for one conversation. It takes callbacks from the emotion/input fragment, from
 * pull-to-refresh, from adapter row clicks and from touches on the list.
 */
@ContentView(R.layout.activity_listview_bar_edit)
public class ChatActivity extends BaseActivity implements EmotionMainFragment.FinishedListener, SwipeRefreshLayout.OnRefreshListener, ChatAdapter.OnItemClickListener, View.OnTouchListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int FILE_RESULT_CODE = 1;
    private static final int LOCATION_CODE = 2;
    private static final int CAMERA_CODE = 3;
    private static final int SELECT_PIC = 4;

    @ViewInject(R.id.recycler)
    public RecyclerView recyclerView;
    @ViewInject(R.id.layout)
    public SwipeRefreshLayout layout;
    /**
     * Rows from the local database, the network and live events are merged into chat_data; code
     * reads rows back by position or by q_id, which is the message id.
     */
    private ChatAdapter adapter;//适配器
    private List<MessageBean> chat_data = new ArrayList<>();// 数据源
    private User other;//聊天对象
    private List<String> image_paths;
    /**
     * Set to true when a network batch contained ids already loaded locally, and to false when
     * there was no local history.
     */
    private boolean isLocaData = false;//判断数据是否为本地数据库中加载
    /**
     * Null until onIMServiceConnected runs, because connecting the service does not bind it
     * synchronously.
     */
    private IMService imService;//服务对象
    private User me;
    private ProgressDialog progresDialog;//下载进度条
    private int u_useId; // 对方useid
    private Integer unReads;//未读数
    private ChatPresenter presenter;
    private EmotionMainFragment emotionMainFragment;//表情父Fragment
    LinearLayoutManager linearLayoutManager = null;

    @Override
    public void initView() {
        // initData must run first because it creates emotionMainFragment, and the listener is set
        // on that fragment just below.
        initData();
        // A missing extra gives 0 unread messages. The count is posted so the conversation list
        // can adjust its badge for this chat.
        unReads = getIntent().getIntExtra("unReads", 0);
        EventBus.getDefault().post(new MessageEvent1(unReads, "ChatActivity"));//更改消息列表未读数
        emotionMainFragment.setmAListener(this);
    }

    //初始化数据源
    private void initData() {
        // The contact's id defaults to 0 when the intent has no "uid". Both users are looked up in
        // the local database, and their sex values are used later for every row.
        u_useId = getIntent().getIntExtra("uid", 0);
        other = DBManager.getUserById(u_useId);
        me = DBManager.getUserById(Integer.valueOf(app.getData("useruid").toString()));
        // The service binds asynchronously. The EventBus registration at priority 100 lets onEvent
        // see messages before lower-priority subscribers, so it can cancel their delivery.
        imServiceConnector.connect(this);
        EventBus.getDefault().register(this, 100);
        presenter = new ChatPresenter(this);
        //加载网络数据
        presenter.getMessageList(String.valueOf(u_useId));
        //加载本地数据库历史数据
        chat_data = DBManager.getMessageListByUid(u_useId + "", app.getData("useruid").toString());
        // A null result from the database becomes an empty list, so the loops, the adapter and
        // chat_data.get calls below never see null.
        if (chat_data == null) {
            chat_data = new ArrayList<MessageBean>(0);
        }
        // Each row's sex follows its sender: msg_from 1 takes the current user's sex, msg_from 0
        // takes the contact's sex, and any other value leaves the row unchanged.
        for (int i = 0; i < chat_data.size(); i++) {
            if (chat_data.get(i).getMsg_from() == 1) {//我发的
                if (me.getUserSex() == 0) {//我是女
                    chat_data.get(i).setSex(0);
                } else {
                    chat_data.get(i).setSex(1);
                }
            } else if (chat_data.get(i).getMsg_from() == 0) {//他发的
                if (other.getUserSex() == 0) {//对方是女
                    chat_data.get(i).setSex(0);
                } else {//对方是男
                    chat_data.get(i).setSex(1);
                }
            }
        }
        // The loaded order is reversed before display, and the list then starts scrolled to its
        // last position.
        Collections.reverse(chat_data);
        adapter = new ChatAdapter(this, chat_data);
        adapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this);//创建线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//上下滑
        linearLayoutManager.scrollToPosition(adapter.getItemCount() - 1);//初始加载时定位到最下
        recyclerView.setLayoutManager(linearLayoutManager);//设置线性布局
        // Item animations are turned off, so rows that are updated in place, such as a change of
        // send state, are redrawn without an animation.
        recyclerView.setItemAnimator(null);//取消RecyclerView动画
        recyclerView.setAdapter(adapter);//设置Adapter适配器
        recyclerView.setOnTouchListener(this);
        layout.setColorSchemeResources(R.color.actionbar_color);//下拉刷新颜色
        layout.setOnRefreshListener(this);//动作监听
        initEmotionMainFragment();
    }

    //初始化表情集合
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
        // The fragment is bound to the SwipeRefreshLayout as its content view, and it is then
        // placed into fl_emotionview_main through a transaction added to the back stack.
        emotionMainFragment.bindToContentView(layout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionMainFragment);
        transaction.addToBackStack(null);
        //提交修改
        transaction.commit();
    }

    /*网络获取聊天数据*/
    public void getAdapterDatas(List<MessageBean> entities) {
        // The read receipt covers ids from 0 up to the q_id of the batch's last entry, so an empty
        // batch would fail on get(size - 1). For example, a batch ending in q_id 57 marks 0 to 57
        // as read.
        minMsgId = 0;
        maxMsgId = entities.get(entities.size() - 1).getQ_id();
        sendReadState(minMsgId, maxMsgId);
        //数据库有数据情况
        if (chat_data.size() > 0) {
            //按消息id去重
            for (int i = 0; i < entities.size(); i++) {
                for (int j = 0; j < chat_data.size(); j++) {
                    // A network entry whose q_id already exists locally is removed. i is
                    // decremented so the next entry, which shifts into index i, is still checked.
                    // With local ids 5 and 6 and a network batch of 5, 6 and 7, only 7 is saved
                    // and appended.
                    if (entities.get(i).getQ_id() == chat_data.get(j).getQ_id()) {
                        entities.remove(i);
                        isLocaData = true;
                        i--;
                        break;
                    }
                }
            }
            DBManager.saveMessageList(entities);
            chat_data.addAll(entities);
        } else {//数据库没数据
            // With no local history, the whole batch is saved and shown as it arrived.
            DBManager.saveMessageList(entities);
            chat_data.addAll(entities);
            isLocaData = false;

        }
        //添加头像
        for (int i = 0; i < chat_data.size(); i++) {
            if (chat_data.get(i).getMsg_from() == 1) {//我发的
                if (me.getUserSex() == 0) {//我是女
                    chat_data.get(i).setSex(0);
                } else {
                    chat_data.get(i).setSex(1);
                }
            } else if (chat_data.get(i).getMsg_from() == 0) {//他发的
                if (other.getUserSex() == 0) {//对方是女
                    chat_data.get(i).setSex(0);
                } else {//对方是男
                    chat_data.get(i).setSex(1);
                }
            }
        }
        // After the merge, every row's sex is set again and the adapter gets the whole list, then
        // the view jumps to the newest row.
        adapter.setMsg_data(chat_data);
        recyclerView.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);

    }

    //标记已读
    public void sendReadState(int minMsgId, int maxMsgId) {
        // Sends a read-state report through the IM service's message manager for the id range from
        // the current user to the contact. It needs imService to be connected.
        imService.getMessageManager().sendReadState(1,9999, Integer.valueOf(app.getData("useruid").toString()), u_useId, minMsgId, maxMsgId);
    }

    /**
     * Bounds of the last reported read range. onEvent sets both to one id for a single incoming
     * message, and updateReadFlag replaces maxMsgId with the bound from a receipt.
     */
    private int minMsgId;//消息id，用户消息的已读状态，
    private int maxMsgId;

    /**
     * 语音录制完成回调
     */
    @Override
    public void onAudioFinished(float duration, String voicePath) {
        // The duration is passed as text and parsed back into a float inside sendMessage.
        sendMessage(3, "" + duration, voicePath);
    }

    /**
     * position is the adapter position of the sending row, not a server id. The server's id
     * comes from the "msg_id" field of the response, and state 3 marks the row as sent.
     */
    public void xiugai(String msg, int position) {
        // The JSON reply must contain msg_id as a numeric string, otherwise Integer.valueOf
        // throws. The row at the same index in chat_data is then saved.
        JSONObject obj = JSON.parseObject(msg);
        adapter.updateSendState(position, 3, Integer.valueOf(obj.getString("msg_id")));
        DBManager.saveMessage(chat_data.get(position));
    }

    /**
     * Same as xiugai, except that the location upload reply nests the id inside the first object
     * of its "data" array.
     */
    public void xiugaiLocation(String msg, int position) {
        JSONObject obj = JSON.parseObject(msg);
        adapter.updateSendState(position, 3, Integer.valueOf(obj.getJSONArray("data").getJSONObject(0).getString("msg_id")));
        DBManager.saveMessage(chat_data.get(position));

    }


    /**
     * 文本输入完成回调
     */
    @Override
    public void onTextFinished(String text) {
        // Text messages are the only type that is sent through the IM service instead of the
        // presenter.
        sendMessage(1, text, "");

    }

    /**
     * 文件上传回调
     */
    @Override
    public void onFile() {
        AppUtils.goToPageForResult(this, SelectSDCardFileActivity.class, FILE_RESULT_CODE);
    }

    /**
     * 拍照上传回调
     */
    @Override
    public void onTakePhoto() {
        AppUtils.goToPageForResult(this, OpenCamerActivity.class, CAMERA_CODE);
    }


    /**
     * 相册选择上传回调
     */
    @Override
    public void onPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setPhotoCount(1);
        startActivityForResult(intent, SELECT_PIC);
    }

    /**
     * 位置分享
     */
    @Override
    public void onLocation() {
        AppUtils.goToPageForResult(this, AddressActivity.class, LOCATION_CODE);
    }

    /**
     * 键盘弹出之后调用
     */

    @Override
    public void onInput() {
        // A smooth scroll to the newest row happens only when the list holds at least three rows.
        if (recyclerView.getAdapter().getItemCount() >= 3)//如果集合不为空，才定位到下面
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Any result other than RESULT_OK, including a cancelled picker, is ignored. Each request code
     * leads to one sendMessage type, and pictures are first passed through
     * ChildBitmapUtils.smallPicByPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILE_RESULT_CODE://文件
                    sendMessage(4, "", data.getExtras().getString("file"));
                    break;
                case LOCATION_CODE://地址
                    // Location data is not taken from the returned intent. sendMessage reads the
                    // coordinates, address and map image name from application data under fixed
                    // keys.
                    sendMessage(5, "", "");
                    break;
                case CAMERA_CODE://照相
                    // The camera screen leaves its output path in application data under "picurl"
                    // instead of in the result intent. A blank path shows an error toast.
                    String picurl = app.getDataOnlyOne("picurl").toString();
                    if (picurl != null && picurl.length() > 0) {
                        try {
                            sendMessage(2, "", ChildBitmapUtils.smallPicByPath(picurl));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        T.show(ChatActivity.this, "图片错误", Toast.LENGTH_SHORT);
                    }

                    break;
                case SELECT_PIC://选择图片

                    try {
                        image_paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Only the first selected path is used, since the picker allows one photo.
                        // A missing file or a zero-length file is skipped without a toast, and
                        // only an empty or null selection shows the error.
                        if (image_paths != null && image_paths.size() > 0) {
                            File file = new File(image_paths.get(0));
                            if (file.exists()) {
                                if (file.length() > 0) {
                                    sendMessage(2, "", ChildBitmapUtils.smallPicByPath(image_paths.get(0)));
                                }
                            }
                        } else {
                            T.show(ChatActivity.this, "图片错误", Toast.LENGTH_SHORT);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // The oldest loaded row's q_id is the anchor for fetching earlier history. With no rows
        // there is no anchor, so the spinner is stopped here, and otherwise setMoreData stops it.
        if (chat_data.isEmpty()) {
            layout.setRefreshing(false);
            return;
        }
        presenter.getOdainMessageMore(u_useId, chat_data.get(0).getQ_id());
        recyclerView.smoothScrollToPosition(0);

    }


    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 文本长按
     */
    @Override
    public void onTextLongClick(View view, int position) {
        // A long press copies the row's raw content string.
        MyDialog.copyText(ChatActivity.this, chat_data.get(position).getContent());
    }

    /**
     * 图片点击
     */
    @Override
    public void onImageClick(View view, int position) {
        Intent in = new Intent(ChatActivity.this, Attachment_image.class);
        // A URL starting with "/pda" is treated as a server path: the network address is put in
        // front and the session is appended as the P parameter. Any other URL is passed on
        // unchanged as a local path.
        if (chat_data.get(position).getUrl().startsWith("/pda")) {//网络图片
            in.putExtra("picurl", BaseApplication.NETWORK_ADDRESS + chat_data.get(position).getUrl() + "&P=" + BaseApplication.pSession);
        } else {
            in.putExtra("picurl", chat_data.get(position).getUrl());
        }
        startActivity(in);
    }

    /**
     * 位置点击
     */
    @Override
    public void onLocationClick(View view, int position) {
        Intent intent = new Intent(ChatActivity.this, LocationActivity.class);
        String content = chat_data.get(position).getContent();
        // The content is framed by a 4-character opening tag and a 5-character closing tag. For
        // example, "[lm]30.1|120.2|Park|-1@-1|temp.jpg|-1[/lm]" becomes the latitude, the
        // longitude and the address name.
        String[] infos = content.substring(4, content.length() - 5).split("\\|");
        intent.putExtra("v", infos[0]);
        intent.putExtra("v1", infos[1]);
        intent.putExtra("l_name", infos[2]);
        startActivity(intent);
    }

    /**
     * 重新发送
     */
    @Override
    public void onSendAgin(View view, int position) {


    }

    /**
     * 点击附件语音
     */
    @Override
    public void onItemReadClick(View view, int position, String flag) {//附件语音
        // flag has the form kind_side, such as "voice_l". Content such as
        // "[fm]-1@-1|a.txt|12[/fm]" is unwrapped to the fields "-1@-1", "a.txt" and "12", so
        // infos[0] is the id part and infos[1] the name.
        int msg_id = chat_data.get(position).getQ_id();
        String info = chat_data.get(position).getContent();
        String[] infos = info.substring(4, info.length() - 5).split("\\|");
        String[] flags = flag.split("_");
        switch (flags[0]) {
            case "file":
                //此处信息分析是 _id|_name
                //判断是否是文件夹
                if (infos[1].endsWith("TDFolser7z")) {
                    T.show(this, "文件夹只支持PC端查看", Toast.LENGTH_SHORT);
                } else if (!isInsideFolder(FileConstant.attachment, infos[1])) {
                    T.show(this, "资源不存在", Toast.LENGTH_SHORT);
                } else {
                    if (FileUtils.searchFileInSDCard(infos[1])) {//本地有，直接打开
                        readFile(FileConstant.attachment + "/" + infos[1]);
                    } else {//未下载，先下载
                        // The download goes through the presenter with a progress dialog, which
                        // updateProgress dismisses at 100.
                        presenter.downFile(msg_id, infos[0], infos[1], "chat_f");
                        initProgress();

                    }
                }
                break;
            case "voice":
                if (FileUtils.searchFileInSDCard(infos[1])) {//本地有
                    // last_id holds the q_id of the clip that is playing. Clicking the same row
                    // again pauses playback, clears last_id and puts back the static icon for that
                    // side.
                    if (last_id == msg_id) {//播放自身
                        MyPlayer.pause();//播放自身，关闭
                        last_id = 0;
                        if (flags[1].equals("l")) {
                            voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
                        } else if (flags[1].equals("r")) {
                            voice_r.setBackgroundResource(R.mipmap.v_anim3);
                        }
                    } else {//开始播放
                        //调取播放函数

                        if (flags[1].equals("l")) {
                            // Playing on the left stops the right-side animation first, and the
                            // reverse for the right. Only the last path segment of infos[1] is
                            // joined to the local voice folder.
                            stopAinm(drawableR, "l");
                            prepareView_L(view);
                            playMusicL(FileConstant.voice + "/" + infos[1].substring(infos[1].lastIndexOf("/") + 1));
                        } else if (flags[1].equals("r")) {
                            stopAinm(drawableL, "r");
                            prepareView_R(view);
                            playMusicR(FileConstant.voice + "/" + infos[1].substring(infos[1].lastIndexOf("/") + 1));
                        } else {
                            T.show(this, "资源不存在", Toast.LENGTH_SHORT);
                            last_id = 0;
                        }
                        last_id = msg_id;

                    }
                } else {//本地没有 要下载
                    // When the clip is not stored locally, the row's icon view is bound and the
                    // download is started with a tag that keeps the side, "chat_v_l" or
                    // "chat_v_r".
                    if (flags[1].equals("l")) {
                        prepareView_L(view);
                        stopAinm(drawableL, "r");
                        presenter.downVoice(msg_id, infos[0], infos[1], "chat_v_l");
                    } else if (flags[1].equals("r")) {
                        prepareView_R(view);
                        stopAinm(drawableL, "l");
                        presenter.downVoice(msg_id, infos[0], infos[1], "chat_v_r");
                    } else {
                        T.show(this, "资源不存在", Toast.LENGTH_SHORT);
                        last_id = 0;
                    }
                    last_id = msg_id;

                }
                break;
        }
    }

    /**
     * 触摸recyclerview 事件监听，收起表情面板和软键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        emotionMainFragment.mEmotionKeyboard.hidnManger();
        emotionMainFragment.mEmotionKeyboard.interceptBackPress();
        emotionMainFragment.mEmotionKeyboard.hideSoftInput();
        // Returning false leaves the event unconsumed, so the list still scrolls after the emotion
        // panel and keyboard are hidden.
        return false;
    }


    /**
     * The activity closes only on the back key and only when the emotion fragment is intercepting
     * neither back behaviour. The method returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 表情面板未拦截返回键时关闭页面
         */
        if (!emotionMainFragment.isInterceptBackPress() && !emotionMainFragment.isInterceptBackAdd()
                && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The IM service is unbound and the EventBus subscriber is removed here, which balances
        // the calls made in initData.
        imServiceConnector.disconnect(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MyPlayer.release();
    }

    /**
     * 消息发送
     *
     * @param messageType 1文本，2图片，3语音，4附件，5位置
     * @param text        文本内容
     * @param path        图片，语音，附件 文件路径
     */

    private void sendMessage(int messageType, String text, String path) {
        // The new row gets a provisional id one above the last row's q_id, such as 42 after 41, or
        // 0 when the list is empty. The server id replaces it when the send completes.
        int msgId = 0;
        if (chat_data != null && chat_data.size() > 0) {
            msgId = chat_data.get(chat_data.size() - 1).getQ_id() + 1;
        }
        MessageBean bean = new MessageBean();
        // The row is added before its fields are filled in. After this call,
        // adapter.getItemCount() - 1 is its position, and that position is what the presenter
        // returns to xiugai.
        adapter.addItem(bean);//向列表容器中添加对象
        recyclerView.smoothScrollToPosition(adapter.getItemCount());//滚动到屏幕最下面
        // Send state 1 means sending. Acknowledgements later change it to 3 for sent or 2 for
        // failed.
        bean.setMsg_send_State(1);//默认为发送中
        bean.setSend_time("上午 11:50");//消息发送时间
        bean.setMsg_from(1);//标识为自己发送
        bean.setRemind_flag(2);
        bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");//时间戳定义为UNIX时间戳
        bean.setContent(text);//消息内容
        bean.setQ_id(msgId);
        bean.setToId(u_useId);//要发到的人
        bean.setSex(me.getUserSex());// 本人头像id
        bean.setFromId(Integer.valueOf(app.getData("useruid").toString()));
        if (messageType == 1) {//文本
            bean.setMsg_type(1);//设置消息类型为文本类型
            imService.getMessageManager().sendMessage(bean);
        } else if (messageType == 2) {//图片
            // With inJustDecodeBounds set, decodeFile only reads the image header and fills
            // outWidth and outHeight, so the size is known without loading the pixels.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            bean.setUrl(path);
            bean.setWidth(opts.outWidth);
            bean.setHeight(opts.outHeight);
            bean.setMsg_type(2);
            presenter.sendPic(adapter.getItemCount() - 1, u_useId, path);
        } else if (messageType == 5) {//位置
            String nowlatitude = (String) app.getData("nowlatitude");
            String nowlontitude = (String) app.getData("nowlontitude");
            String nowaddress = (String) app.getData("nowaddress");
            String bitmap = (String) app.getData("bitmap");
            bean.setUrl(FileConstant.map + "/" + bitmap);
            bean.setMsg_type(5);
            // The location content uses the same bracketed, pipe-separated layout that
            // onLocationClick and the type 16 handler unwrap later.
            bean.setContent("[lm]" + nowlatitude + "|" + nowlontitude + "|" + nowaddress + "|-1@-1|temp.jpg|-1[/lm]");
            presenter.sendLocation(adapter.getItemCount() - 1, u_useId, nowlatitude + "|" + nowlontitude + "|" + nowaddress, bitmap);

        } else if (messageType == 3) {//语音
            // For example, voicePath p and a duration of 2.5 give "[vm]-1@-1|p|2.5[/vm]", and 2500
            // milliseconds are sent to the presenter.
            bean.setContent("[vm]-1@-1|" + path + "|" + Float.valueOf(text) + "[/vm]");
            bean.setMsg_type(3);
            presenter.sendVoice(adapter.getItemCount() - 1, u_useId, (int) (Float.valueOf(text) * 1000), path);
        } else if (messageType == 4) {//附件
            // The attachment content stores the file name after the last slash and the size in
            // bytes.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            String fileSize = new File(path).length() + "";
            bean.setContent("[fm]-1@-1|" + fileName + "|" + fileSize + "[/fm]");
            bean.setMsg_type(4);
            presenter.sendAttachment(adapter.getItemCount() - 1, u_useId, path);
        }
    }

    /**
     * 下载图片回调
     *
     * @param absolutePath 图片本地路径
     * @param messageId    消息id
     */
    public void downImageSuccess(String absolutePath, int messageId) {
        // A downloaded incoming picture becomes a new row of type 7 from the contact. It is
        // measured the same way as outgoing pictures, saved, and its id alone is marked read.
        MessageBean bean = new MessageBean();
        bean.setFromId(u_useId);
        bean.setToId(Integer.valueOf(app.getData("useruid").toString()));
        bean.setQ_id(messageId);
        bean.setUrl(absolutePath);
        bean.setMsg_from(0);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absolutePath, opts);
        bean.setWidth(opts.outWidth);
        bean.setHeight(opts.outHeight);
        bean.setMsg_cate("image");
        bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");
        bean.setSex(other.getUserSex());
        bean.setMsg_type(7);

        adapter.addItem(bean);
        DBManager.saveMessage(bean);
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        sendReadState(bean.getQ_id(), bean.getQ_id());
    }

    /**
     * The type 16 handler in onEvent puts a placeholder row with this q_id into chat_data. The
     * placeholder is taken out here and added again through the adapter with the map image path,
     * so it ends up at the bottom.
     */
    public void downLocationSuccess(String absolutePath, int messageId) {
        MessageBean bean = null;
        for (int i = 0; i < chat_data.size(); i++) {
            if (chat_data.get(i).getQ_id() == messageId) {
                bean = chat_data.get(i);
                chat_data.remove(i);
                break;
            }
        }
        bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");
        bean.setUrl(absolutePath);
        bean.setMsg_from(0);
        adapter.addItem(bean);
        DBManager.saveMessage(bean);
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        sendReadState(bean.getQ_id(), bean.getQ_id());
    }


    /**
     * 历史消息回调
     *
     * @param list 历史消息
     */
    public void setMoreData(List<MessageBean> list) {
        // Earlier history is deduplicated by q_id the same way as in getAdapterDatas, then its sex
        // values are set and its order reversed before it is saved and added through
        // adapter.addHistory. Any exception is swallowed, and the spinner has already been stopped
        // at the start.
        try {
            layout.setRefreshing(false);
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < chat_data.size(); j++) {
                    if (list.get(i).getQ_id() == chat_data.get(j).getQ_id()) {
                        list.remove(i);
                        i--;
                        break;
                    }
                }
            }
            //添加头像
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMsg_from() == 1) {//我发的
                    if (me.getUserSex() == 0) {//我是女
                        list.get(i).setSex(0);
                    } else {
                        list.get(i).setSex(1);
                    }
                } else if (list.get(i).getMsg_from() == 0) {//他发的
                    if (other.getUserSex() == 0) {//对方是女
                        list.get(i).setSex(0);
                    } else {//对方是男
                        list.get(i).setSex(1);
                    }
                }
            }

            Collections.reverse(list);
            DBManager.saveMessageList(list);
            adapter.addHistory(list);
        } catch (Exception e) {

        }
    }

    /**
     * Starts the animation-list background on the right voice icon and then plays the clip. On
     * completion the static icon comes back and last_id is cleared, so the next click plays again.
     */
    public void playMusicR(String path) {
        voice_r.setBackgroundResource(R.drawable.chat_play_music_right);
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

    public void playMusicL(String path) {

        // Left-side counterpart of playMusicR, with the left static icon.
        voice_l.setBackgroundResource(R.drawable.chat_play_music_left);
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

    //语音动画
    public void prepareView_L(View view) {
        // The icon of the previously bound row is reset before voice_l is pointed at the clicked
        // row's icon. This keeps a recycled row from being left showing the playing state.
        if (voice_l != null) {
            voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
            voice_l = null;
        }
        voice_l = view.findViewById(R.id.iv_voice_l);
    }

    //语音动画
    public void prepareView_R(View view) {
        if (voice_r != null) {
            voice_r.setBackgroundResource(R.mipmap.v_anim3);
            voice_r = null;
        }
        voice_r = view.findViewById(R.id.iv_voice_r);
    }

    //判断文件名是否位于指定目录内
    private boolean isInsideFolder(String folder, String name) {
        try {
            // Both paths are canonicalized so that "..", "." and symbolic links are resolved
            // before comparing. A name such as "../x" resolves outside the folder and returns
            // false, and "." resolves to the folder itself, which lacks the trailing separator and
            // also returns false.
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //打开本地文件
    public void readFile(String path) {
        try {
            // Any failure to build or start the viewer intent shows a toast instead of crashing.
            Intent in = FileUtils.openFile(new File(path));
            startActivity(in);
        } catch (Exception e) {
            T.show(this, "下载成功，无法打开", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * The only place where imService gets a value.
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


    private View voice_r, voice_l;//右，左语音
    private AnimationDrawable drawableR, drawableL;//右，左语音动画

    /**
     * 0 means no voice clip is playing.
     */
    private int last_id = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        MyPlayer.pause();
    }

    /**
     * 停止语音动画
     *
     * @param drawable 要停止的动画
     * @param flag     l 或 r
     */
    public void stopAinm(AnimationDrawable drawable, String flag) {
        // flag names the side that is about to play. "l" resets the right icon and "r" resets the
        // left icon. A null drawable means no animation ever started, so nothing happens.
        if (drawable != null) {
            drawable.stop();
            if (flag.equals("l")) {
                voice_r.setBackgroundResource(R.mipmap.v_anim3);
            } else if (flag.equals("r")) {
                voice_l.setBackgroundResource(R.mipmap.voiceplay_a3);
            }

        }
    }

    /**
     * 展示水平进度条 下载进度
     */
    public void initProgress() {

        // The dialog is created again for each file download. It has no title or message and
        // cannot be dismissed by touching outside it.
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
     * 更改下载进度
     *
     * @param progress 进度
     */
    public void updateProgress(int progress) {
        // Does nothing when no dialog has been created. Any value of 100 or more closes the
        // dialog.
        if (progresDialog != null) {
            progresDialog.setProgress(progress);
            if (progress >= 100) {
                progresDialog.dismiss();
            }
        }
    }

    /**
     * Runs on the posting thread, so UI work is moved into runOnUiThread. Only "odain" messages
     * from the open contact are handled. Delivery is then cancelled so lower-priority subscribers
     * do not also receive them.
     */
    public void onEvent(PriorityEvent event) {
        final BaseMessageBean entity = (BaseMessageBean) event.object;
        if (entity.getMessageType().equals("odain")) {
            final MessageBean bean = new MessageBean();
            bean.setFromId(entity.getFromId());
            bean.setMsg_type(entity.getMsgType());
            bean.setMsg_from(entity.getMessageFrom());
            bean.setQ_id(entity.getQ_id());
            bean.setContent(entity.getContent());
            bean.setSex(other.getUserSex());
            bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");
            bean.setToId(entity.getToId());
            switch (event.event) {
                case MSG_RECEIVED_OTHER_MESSAGE:
                    if (bean.getFromId() == u_useId) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Types 9 and 8 are added directly, but only type 9 is saved to
                                // the database. Types 16 and 7 wait for a download and are added
                                // by downLocationSuccess or downImageSuccess.
                                if (bean.getMsg_type() == 9) {
                                    adapter.addItem(bean);//向列表容器中添加对象
                                    DBManager.saveMessage(bean);
                                    sendReadState(bean.getQ_id(), bean.getQ_id());
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                } else if (bean.getMsg_type() == 16) {//位置
                                    //向服务器请求
                                    String info = bean.getContent();
                                    // infos[3] and infos[4] are the fourth and fifth pipe fields
                                    // of the unwrapped location content. In the format built by
                                    // sendMessage these are "-1@-1" and the image name.
                                    String[] infos = info.substring(4, info.length() - 5).split("\\|");
                                    presenter.downLocation(bean.getQ_id(), infos[3], infos[4]);
                                    chat_data.add(bean);
                                } else if (bean.getMsg_type() == 7) {//图片
                                    String info = bean.getContent();
                                    String[] infos = info.substring(4, info.length() - 5).split("\\|");
                                    presenter.downImage(bean.getQ_id(), infos[0], infos[1]);
                                } else if (bean.getMsg_type() == 8) {
                                    adapter.addItem(bean);//向列表容器中添加对象
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                    minMsgId = entity.getQ_id();
                                    maxMsgId = entity.getQ_id();
                                    sendReadState(minMsgId, maxMsgId);

                                } else {
                                    // Any other type is stored and shown as a fresh type 6 row
                                    // from the contact, built from the event entity.
                                    MessageBean bean = new MessageBean();
                                    bean.setFromId(entity.getFromId());
                                    bean.setToId(entity.getToId());
                                    bean.setMsg_from(0);
                                    bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");
                                    bean.setQ_id(entity.getQ_id());
                                    bean.setContent(entity.getContent());
                                    bean.setSex(other.getUserSex());
                                    bean.setMsg_type(6);
                                    DBManager.saveMessage(bean);

                                    adapter.addItem(bean);//向列表容器中添加对象
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                    minMsgId = entity.getQ_id();
                                    maxMsgId = entity.getQ_id();
                                    sendReadState(minMsgId, maxMsgId);

                                }
                            }
                        });
                        EventBus.getDefault().cancelEventDelivery(event);

                    }
                    break;
                case MSG_RECEIVED_MESSAGE:
                    if (bean.getFromId() == u_useId) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every message in this case is shown as type 6, whatever its
                                // original type.
                                MessageBean bean = new MessageBean();
                                bean.setFromId(entity.getFromId());
                                bean.setToId(entity.getToId());
                                bean.setMsg_from(0);
                                bean.setQ_id(entity.getQ_id());
                                bean.setContent(entity.getContent());
                                bean.setSend_timestamps(System.currentTimeMillis() / 1000 + "");
                                bean.setSex(other.getUserSex());
                                bean.setMsg_type(6);
                                DBManager.saveMessage(bean);

                                adapter.addItem(bean);//向列表容器中添加对象
                                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);


                                minMsgId = entity.getQ_id();
                                maxMsgId = entity.getQ_id();
                                sendReadState(minMsgId, maxMsgId);
                            }
                        });
                        EventBus.getDefault().cancelEventDelivery(event);

                    }
                    break;
            }
        }
    }

    /**
     * Runs on the main thread. Send acknowledgements set the row's state to 3 with the confirmed
     * id, or to 2 on failure or timeout. Read receipts clear the read flag over an id range.
     */
    public void onEventMainThread(MessageEvent event) {
        int messageId = event.getPackid();
        switch (event.getEvent()) {
            case ACK_SEND_MESSAGE_OK:
                MessageBean bean = event.getMessageEntity();
                DBManager.saveMessage(bean);
                adapter.updateSendState(findPositionByMessageId(bean.getQ_id()), 3, bean.getQ_id());
                break;
            case ACK_SEND_MESSAGE_FAILURE:
            case ACK_SEND_MESSAGE_TIME_OUT:
                adapter.updateSendState(findPositionByMessageId(messageId), 2, messageId);
                break;
            case MESSAGE_READ_FLAG://已读回执
                ReadFlag readFlag = event.getReadFlag();
                updateReadFlag(readFlag.getMinMsgId(), readFlag.getMaxMsgId());
                break;
        }

    }

    /**
     * 通过消息的id寻找位置
     *
     * @param messageId 消息id
     * @return 位置，找不到时为0
     */
    private int findPositionByMessageId(int messageId) {

        // A linear search by q_id. When no row matches, position 0 is returned, as the Javadoc
        // says.
        for (int i = 0; i < chat_data.size(); i++) {
            if (chat_data.get(i).getQ_id() == messageId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Every row whose q_id lies within the bounds, both included, has its read flag set to 0 and
     * is updated in the database. For example, bounds 10 and 12 update ids 10, 11 and 12. The
     * adapter then gets the whole list.
     */
    private void updateReadFlag(int minMsgId, int maxMsgId) {
        this.maxMsgId = maxMsgId;
        for (int i = 0; i < chat_data.size(); i++) {
            MessageBean entitiy = chat_data.get(i);
            if (entitiy.getQ_id() >= minMsgId && entitiy.getQ_id() <= maxMsgId) {
                entitiy.setRemind_flag(0);
                DBManager.updateMessage(entitiy);
            }
        }
        adapter.setMsg_data(chat_data);
    }


}
