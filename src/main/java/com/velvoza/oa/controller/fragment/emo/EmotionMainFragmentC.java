package com.velvoza.oa.controller.fragment.emo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvoza.oa.R;
import com.velvoza.oa.controller.adapter.emo.HorizontalRecyclerviewAdapter;
import com.velvoza.oa.controller.adapter.emo.NoHorizontalScrollerVPAdapter;
import com.velvoza.oa.model.bean.emo.ImageModel;
import com.velvoza.oa.utils.emo.GlobalOnItemClickManagerUtils;
import com.velvoza.oa.widgets.AudioButton;
import com.velvoza.oa.widgets.emo.EmotionKeyboard;
import com.velvoza.oa.widgets.emo.NoHorizontalScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel for an edit box of the host screen (the community post): only the emoji button of
 * the input bar is shown, and the chosen emoji go into the box given by setBar_edit_text.
 */
public class EmotionMainFragmentC extends BaseFragment {
    private EditText bar_edit_text;
    private LinearLayout contentView;
    public EmotionKeyboard mEmotionKeyboard;

    /**
     * The host's edit box; must be set before the view is created.
     */
    public void setBar_edit_text(EditText bar_edit_text) {
        this.bar_edit_text = bar_edit_text;
    }

    /**
     * The host's content above the panel, held at its height while the panel and keyboard swap.
     */
    public void bindToContentView(LinearLayout contentView) {
        this.contentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        ImageView voice = (ImageView) rootView.findViewById(R.id.btn_set_mode_voice);
        // The bar's own input, voice, "+" and send controls are not used here.
        voice.setVisibility(View.GONE);
        rootView.findViewById(R.id.bar_edit_text).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_more).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_send).setVisibility(View.GONE);
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setVoice(voice)
                .setVoiceView((AudioButton) rootView.findViewById(R.id.btn_press_to_speak))
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))
                .bindToContent(contentView)
                .bindToEditText(bar_edit_text)
                .bindToEmotionButton(rootView.findViewById(R.id.emotion_button))
                .build();
        GlobalOnItemClickManagerUtils.getInstance(getActivity()).attachToEditText(bar_edit_text);
        initEmotionPages(rootView);
        return rootView;
    }

    /**
     * The QQ and Sina pages, switched by the tab strip under them.
     */
    private void initEmotionPages(View rootView) {
        final NoHorizontalScrollerViewPager viewPager =
                (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        FragmentFactory factory = FragmentFactory.getSingleFactoryInstance();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(factory.getFragment(EmotiomComplateFragment.EMOTION_QQ));
        fragments.add(factory.getFragment(EmotiomComplateFragment.EMOTION_SINA));
        viewPager.setAdapter(new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments));

        List<ImageModel> tabs = new ArrayList<>();
        int[] icons = {R.mipmap.qq_64, R.mipmap.sina_64};
        String[] flags = {"QQ笑脸", "新浪笑脸"};
        for (int i = 0; i < icons.length; i++) {
            ImageModel tab = new ImageModel();
            tab.icon = getResources().getDrawable(icons[i]);
            tab.flag = flags[i];
            tab.isSelected = i == 0;
            tabs.add(tab);
        }
        final HorizontalRecyclerviewAdapter tabAdapter = new HorizontalRecyclerviewAdapter(getActivity(), tabs);
        RecyclerView tabStrip = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        tabStrip.setAdapter(tabAdapter);
        tabStrip.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        tabAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int position, List<ImageModel> datas) {
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).isSelected = i == position;
                }
                tabAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onItemLongClick(View view, int position, List<ImageModel> datas) {
            }
        });
    }
}
