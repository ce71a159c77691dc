/*
 * Hosts a chat input bar with an emoji keyboard, and forwards everything the user produces to a
 * host-supplied FinishedListener. onCreateView inflates the layout, looks up the views in
 * initView, builds an EmotionKeyboard around them, then registers listeners, fills the emoji panel
 * and binds the global emoji click handler to the chosen EditText. The emoji panel is a ViewPager
 * of two emoji fragments driven by a one-row horizontal tab list, and the selected tab index is
 * stored through SharedPreferencedUtils. Text, audio and attachment actions, plus keyboard scroll
 * notifications, all go out through mAListener, so setmAListener must be called before the user
 * can act.
 */
package com.velvoza.oa.controller.fragment.emo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvoza.oa.R;
import com.velvoza.oa.controller.adapter.emo.HorizontalRecyclerviewAdapter;
import com.velvoza.oa.controller.adapter.emo.NoHorizontalScrollerVPAdapter;
import com.velvoza.oa.model.bean.emo.ImageModel;
import com.velvoza.oa.utils.emo.GlobalOnItemClickManagerUtils;
import com.velvoza.oa.utils.emo.SharedPreferencedUtils;
import com.velvoza.oa.widgets.AudioButton;
import com.velvoza.oa.widgets.emo.EmotionKeyboard;
import com.velvoza.oa.widgets.emo.NoHorizontalScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmotionMainFragment extends BaseFragment implements AudioButton.AudioFinishedListener, EmotionKeyboard.MyNotification {

    /**
     * Key under which the selected emoji tab index is stored, so the tab click handler can find
     * which item to deselect.
     */
    private static final String CURRENT_POSITION_FLAG = "CURRENT_POSITION_FLAG";//存sp名称
    private EditText bar_edit_text;
    private NoHorizontalScrollerViewPager viewPager;
    private RecyclerView recyclerview_horizontal;
    private HorizontalRecyclerviewAdapter horizontalRecyclerviewAdapter;
    private LinearLayout rl_editbar_bg;
    private AudioButton mSpeak;
    private ImageView mShowVoice, bar_image_add_btn;
    private LinearLayout ll_btn_container;//+按钮的布局
    public Button bar_btn_send;//发送消息按钮

    /**
     * Index of the selected emoji tab; it matches the stored value and the ViewPager page.
     */
    private int CurrentPosition = 0;

    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";                           //是否隐藏工具条上的输入框和发送按钮
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";                                           //表情控键盘绑定的的editText

    public EmotionKeyboard mEmotionKeyboard;//表情控件

    /**
     * Chooses the EditText that emoji input goes to: true uses the bar's own input box, false uses
     * contentView, which must then be an EditText.
     */
    private boolean isBindToBarEditText = true;                                                                     //是否绑定工具条上的输入框
    private View contentView;                                                                                   //内容view

    /**
     * Pager pages in the same order as the tab items built in initDatas, so tab index n shows
     * fragment n.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        // Must run before the keyboard builder, because the builder reads the view fields that
        // initView fills in.
        initView(rootView);
        //初始化表情控键盘
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setVoice(mShowVoice)
                .setVoiceView(mSpeak)
                .setEditLayout(rl_editbar_bg)
                .setAddView(ll_btn_container)//设置"+"号按钮的布局
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))//绑定表情面板
                .bindToContent(contentView)//绑定内容view
                .bindToEditText(isBindToBarEditText ? (EditText) rootView.findViewById(R.id.bar_edit_text) : (EditText) contentView)//判断绑定那种EditView
                .bindToEmotionButton(rootView.findViewById(R.id.emotion_button))//绑定表情按钮、"+"号按钮
                .bindToAddButton(bar_image_add_btn)
                .build();
        // Starts with the soft keyboard hidden, so the bar opens closed.
        mEmotionKeyboard.hideSoftInput();              //默认start隐藏软键盘
        // Runs after build because it registers this fragment on mEmotionKeyboard, which is still
        // null before that.
        initListener();
        initDatas();
        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(getActivity());
        // Emoji clicks and the keyboard are both bound to the same EditText, so picked emoji go
        // into the box the keyboard controls.
        if (isBindToBarEditText) {
            // 让全局的表情布局管理器绑定到当前的应用中，让logic统一进行处理
            globalOnItemClickManager.attachToEditText(bar_edit_text);
        } else {
            globalOnItemClickManager.attachToEditText((EditText) contentView);
            mEmotionKeyboard.bindToEditText((EditText) contentView);
        }
        return rootView;
    }

    /**
     * Needed before onCreateView whenever the keyboard is bound to content instead of the bar box,
     * since onCreateView casts this view to EditText.
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    protected void initView(View rootView) {
        viewPager = (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        recyclerview_horizontal = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        bar_edit_text = (EditText) rootView.findViewById(R.id.bar_edit_text);//根布局的输入框
        bar_image_add_btn = (ImageView) rootView.findViewById(R.id.btn_more);//表情布局中的+按钮
        bar_btn_send = (Button) rootView.findViewById(R.id.btn_send);//表情布局中的发送按钮
        rl_editbar_bg = (LinearLayout) rootView.findViewById(R.id.rl_editbar_bg);
        mSpeak = (AudioButton) rootView.findViewById(R.id.btn_press_to_speak);
        mShowVoice = (ImageView) rootView.findViewById(R.id.btn_set_mode_voice);
        ll_btn_container = (LinearLayout) rootView.findViewById(R.id.ll_btn_container);
        // These four attachment buttons are public fields, declared near the end of the class.
        btn_take_picture = (ImageView) rootView.findViewById(R.id.btn_take_picture);
        btn_picture = (ImageView) rootView.findViewById(R.id.btn_picture);
        btn_location = (ImageView) rootView.findViewById(R.id.btn_location);
        btn_file = (ImageView) rootView.findViewById(R.id.btn_file);


        //  聊天框和添加按钮的切换
        bar_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing switches the "+" button to the send button; clearing the text switches
                // back, so at most one of them is visible.
                if (!TextUtils.isEmpty(s)) {
                    bar_image_add_btn.setVisibility(View.GONE);
                    bar_btn_send.setVisibility(View.VISIBLE);
                } else {
                    bar_image_add_btn.setVisibility(View.VISIBLE);
                    bar_btn_send.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //  发送消息
        bar_btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed text to the host, then clears the box, which fires the watcher
                // above and brings the "+" button back.
                mAListener.onTextFinished(bar_edit_text.getText().toString());
                bar_edit_text.setText("");
            }
        });
        btn_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAListener.onPhoto();

            }
        });
        btn_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAListener.onFile();

            }
        });
        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAListener.onLocation();

            }
        });
        btn_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAListener.onTakePhoto();

            }
        });

    }

    protected void initListener() {
        mSpeak.setListener(this);                           //添加监听
        mEmotionKeyboard.setMyNotification(this);
    }

    /**
     * Builds one tab item per pager fragment, so the tabs and the pages stay the same length.
     */
    protected void initDatas() {
        replaceFragment();
        List<ImageModel> list = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            // With the two fragments from replaceFragment, item 0 is the selected QQ tab and item
            // 1 is the unselected Sina tab.
            if (i == 0) {                                                                        //选择表情的第一个item默认是选中的
                ImageModel imageModel = new ImageModel();                      //item参数
                imageModel.icon = getResources().getDrawable(R.mipmap.qq_64);
                imageModel.flag = "QQ笑脸";
                imageModel.isSelected = true;
                list.add(imageModel);
            } else {
                ImageModel imageModel = new ImageModel();                      //除了第一个都是不选中的
                imageModel.icon = getResources().getDrawable(R.mipmap.sina_64);
                imageModel.flag = "新浪笑脸";
                imageModel.isSelected = false;
                list.add(imageModel);
            }
        }
        // Resets the saved selection to 0, matching item 0 being marked selected, so the first
        // click deselects the right item.
        CurrentPosition = 0;         //初始化滑动选择的位置
        SharedPreferencedUtils.setInteger(getActivity(), CURRENT_POSITION_FLAG, CurrentPosition);          //保存
        horizontalRecyclerviewAdapter = new HorizontalRecyclerviewAdapter(getActivity(), list);//适配器传值  item参数
        recyclerview_horizontal.setHasFixedSize(true);                                                                                                                                                   //固定大小
        recyclerview_horizontal.setAdapter(horizontalRecyclerviewAdapter);
        // A grid with span 1 and horizontal orientation lays the tabs out as one scrolling row.
        recyclerview_horizontal.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));                     //网格(线性)布局，横向一行
        horizontalRecyclerviewAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {           //监听事件的回调

            @Override
            public void onItemClick(View view, int position, List<ImageModel> datas) {

                // Reads the previous selection from storage; for example, with 0 stored and a
                // click on 1, item 0 is deselected, item 1 is selected, and 1 is saved.
                int oldposition = SharedPreferencedUtils.getInteger(getActivity(), CURRENT_POSITION_FLAG, 0);
                datas.get(oldposition).isSelected = false;
                CurrentPosition = position;
                datas.get(CurrentPosition).isSelected = true;
                SharedPreferencedUtils.setInteger(getActivity(), CURRENT_POSITION_FLAG, CurrentPosition);

                // 只更新被改变的view
                horizontalRecyclerviewAdapter.notifyItemChanged(oldposition);
                horizontalRecyclerviewAdapter.notifyItemChanged(CurrentPosition);

                // Switches to the matching emoji page without the scroll animation.
                viewPager.setCurrentItem(position, false);

            }

            @Override
            public void onItemLongClick(View view, int position, List<ImageModel> datas) {

            }
        });

    }

    //绑定表情，让viewpager的每一个item页都加载一个fragement
    private void replaceFragment() {
        // Adds QQ first and Sina second, which must match the icon order set in initDatas.
        FragmentFactory factory = FragmentFactory.getSingleFactoryInstance();
        EmotiomComplateFragment fragment1 = (EmotiomComplateFragment) factory.getFragment(EmotiomComplateFragment.EMOTION_QQ);
        fragments.add(fragment1);
        EmotiomComplateFragment fragment2 = (EmotiomComplateFragment) factory.getFragment(EmotiomComplateFragment.EMOTION_SINA);
        fragments.add(fragment2);
        //显示表情
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter); //绑定适配器

    }


    /**
     * 处理是否拦截点击事件
     *
     * @return false放行，true 拦截
     */
    public boolean isInterceptBackPress() {
        // Delegates to the keyboard: true means it consumed the back press, false lets the caller
        // handle it.
        return mEmotionKeyboard.interceptBackPress();
    }

    //对+号键盘进行操作
    public boolean isInterceptBackAdd() {
        // Delegates the back press to the keyboard's "+" panel handling and returns its result
        // unchanged.
        return mEmotionKeyboard.hidnManger();
    }


    @Override
    public void onFinish(float seconds, String filePath) {
        // Forwards the recording length and file path from AudioButton to the host.
        mAListener.onAudioFinished(seconds, filePath);

    }

    @Override
    public void notify_scroll_of_list() {
        // Forwards the keyboard's scroll notification to the host as onInput.
        mAListener.onInput();

    }

    /**
     * Set by setmAListener; every click handler and callback above calls it without a null check.
     */
    private FinishedListener mAListener;
    public ImageView btn_file, btn_location, btn_picture, btn_take_picture;

    /**
     * Lets the host receive every output of the bar: audio, typed text, attachment requests and
     * input-focus scrolling.
     */
    public interface FinishedListener {
        public void onAudioFinished(float seconds, String filePath);

        public void onInput();

        public void onTextFinished(String text);

        public void onTakePhoto();

        public void onPhoto();

        public void onFile();

        public void onLocation();

    }

    public void setmAListener(FinishedListener mAListener) {
        this.mAListener = mAListener;
    }

}
