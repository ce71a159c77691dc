package com.velvoza.oa.widgets.emo;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvoza.oa.widgets.AudioButton;

/**
 * 聊天输入条的切换逻辑：软键盘、表情面板、"+" 面板三者同时只显示一个，语音按钮在输入框和"按住说话"之间切换。
 * 用 with(activity) 取得，再用 set/bind 方法绑定各个控件，最后 build()。
 */
public class EmotionKeyboard {

    /**
     * Told whenever the keyboard or a panel opens, so the chat list can scroll to its last row.
     */
    public interface MyNotification {
        void notify_scroll_of_list();
    }

    private final Activity activity;
    private final InputMethodManager inputManager;
    private EditText editText;
    private View emotionLayout;
    private LinearLayout addLayout;
    private View contentView;
    private boolean contentLocked;
    private int contentHeight;
    private float contentWeight;
    private ImageView voiceButton;
    private AudioButton voiceView;
    private LinearLayout editLayout;
    private MyNotification notification;

    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    /**
     * The voice toggle: voice mode shows the hold-to-talk button in place of the input box.
     */
    public EmotionKeyboard setVoice(ImageView voiceButton) {
        this.voiceButton = voiceButton;
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceView.getVisibility() == View.VISIBLE) {
                    showVoice(false);
                    showSoftInput();
                } else {
                    hideEmotionLayout(false);
                    hidnManger();
                    hideSoftInput();
                    showVoice(true);
                }
            }
        });
        return this;
    }

    public EmotionKeyboard setVoiceView(AudioButton voiceView) {
        this.voiceView = voiceView;
        return this;
    }

    /**
     * The input bar; list scrolling is posted on it so it runs after the bar is laid out again.
     */
    public EmotionKeyboard setEditLayout(LinearLayout editLayout) {
        this.editLayout = editLayout;
        return this;
    }

    public EmotionKeyboard setAddView(LinearLayout addLayout) {
        this.addLayout = addLayout;
        return this;
    }

    public EmotionKeyboard setEmotionView(View emotionLayout) {
        this.emotionLayout = emotionLayout;
        return this;
    }

    /**
     * The chat content above the bar. Its height is held while the keyboard and a panel swap, so
     * the list does not jump.
     */
    public EmotionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (isShown(emotionLayout) || isShown(addLayout))) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    hidnManger();
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockContentHeight();
                if (isShown(emotionLayout)) {
                    hideEmotionLayout(true);
                } else {
                    showVoice(false);
                    hidnManger();
                    showPanel(emotionLayout);
                }
                unlockContentHeightDelayed();
            }
        });
        return this;
    }

    public EmotionKeyboard bindToAddButton(View addButton) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockContentHeight();
                if (isShown(addLayout)) {
                    hidnManger();
                    showSoftInput();
                } else {
                    hideEmotionLayout(false);
                    showPanel(addLayout);
                }
                unlockContentHeightDelayed();
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    public void setMyNotification(MyNotification notification) {
        this.notification = notification;
    }

    /**
     * Hides the "+" panel. Returns true if it was showing.
     */
    public boolean hidnManger() {
        if (isShown(addLayout)) {
            addLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Back key: hides the emotion panel. Returns true if it was showing, so the back press is
     * used up.
     */
    public boolean interceptBackPress() {
        if (isShown(emotionLayout)) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    public void hideSoftInput() {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showSoftInput() {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        });
        notifyScroll();
    }

    private void showPanel(View panel) {
        hideSoftInput();
        panel.setVisibility(View.VISIBLE);
        notifyScroll();
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        if (isShown(emotionLayout)) {
            emotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private void showVoice(boolean voice) {
        voiceView.setVisibility(voice ? View.VISIBLE : View.GONE);
        editText.setVisibility(voice ? View.GONE : View.VISIBLE);
        voiceButton.setSelected(voice);
    }

    private void notifyScroll() {
        if (notification != null) {
            editLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notification.notify_scroll_of_list();
                }
            }, 200L);
        }
    }

    private static boolean isShown(View panel) {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    private void lockContentHeight() {
        if (contentView == null || contentLocked || contentView.getHeight() == 0) {
            return;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        contentHeight = params.height;
        params.height = contentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            contentWeight = ((LinearLayout.LayoutParams) params).weight;
            ((LinearLayout.LayoutParams) params).weight = 0f;
        }
        contentView.setLayoutParams(params);
        contentLocked = true;
    }

    /**
     * Gives the content its own size back once the keyboard has had time to open or close.
     */
    private void unlockContentHeightDelayed() {
        if (!contentLocked) {
            return;
        }
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = contentHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = contentWeight;
                }
                contentView.setLayoutParams(params);
                contentLocked = false;
            }
        }, 200L);
    }
}
