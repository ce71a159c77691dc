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

    /** What is shown under the input bar. */
    private static final int UNDER_BAR_NOTHING = 0;
    private static final int UNDER_BAR_KEYBOARD = 1;
    private static final int UNDER_BAR_EMOJI = 2;
    private static final int UNDER_BAR_MORE = 3;

    /** Time given to the keyboard to open or close before the content gets its own size back. */
    private static final long SETTLE_MILLIS = 250L;

    private final Activity activity;
    private final InputMethodManager inputManager;
    private EditText editText;
    private View emotionLayout;
    private LinearLayout addLayout;
    private View contentView;
    private ImageView voiceButton;
    private AudioButton voiceView;
    private LinearLayout editLayout;
    private MyNotification notification;
    /** The content's own layout params while a fixed-height copy stands in for them, else null. */
    private ViewGroup.LayoutParams ownContentParams;

    private final Runnable giveContentItsSizeBack = new Runnable() {
        @Override
        public void run() {
            if (ownContentParams != null) {
                contentView.setLayoutParams(ownContentParams);
                ownContentParams = null;
            }
        }
    };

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
                    show(UNDER_BAR_KEYBOARD);
                } else {
                    show(UNDER_BAR_NOTHING);
                    setVoiceMode(true);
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
                if (event.getAction() == MotionEvent.ACTION_UP && panelOpen()) {
                    show(UNDER_BAR_KEYBOARD);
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
                show(isOpen(emotionLayout) ? UNDER_BAR_KEYBOARD : UNDER_BAR_EMOJI);
            }
        });
        return this;
    }

    public EmotionKeyboard bindToAddButton(View addButton) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(isOpen(addLayout) ? UNDER_BAR_KEYBOARD : UNDER_BAR_MORE);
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
        boolean wasOpen = isOpen(addLayout);
        setOpen(addLayout, false);
        return wasOpen;
    }

    /**
     * Back key: hides the emotion panel. Returns true if it was showing, so the back press is
     * used up.
     */
    public boolean interceptBackPress() {
        boolean wasOpen = isOpen(emotionLayout);
        setOpen(emotionLayout, false);
        return wasOpen;
    }

    public void hideSoftInput() {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Puts one thing under the bar (or nothing) and takes the others away. When a panel is
     * involved, the content keeps its height until the keyboard has settled.
     */
    private void show(int underBar) {
        boolean swap = underBar == UNDER_BAR_EMOJI || underBar == UNDER_BAR_MORE
                || (underBar == UNDER_BAR_KEYBOARD && panelOpen());
        if (swap) {
            fixContentHeight();
        }
        setOpen(emotionLayout, underBar == UNDER_BAR_EMOJI);
        setOpen(addLayout, underBar == UNDER_BAR_MORE);
        if (underBar == UNDER_BAR_KEYBOARD || underBar == UNDER_BAR_EMOJI) {
            setVoiceMode(false);
        }
        if (underBar == UNDER_BAR_KEYBOARD) {
            editText.requestFocus();
            editText.post(new Runnable() {
                @Override
                public void run() {
                    inputManager.showSoftInput(editText, 0);
                }
            });
        } else {
            hideSoftInput();
        }
        if (underBar != UNDER_BAR_NOTHING && notification != null) {
            editLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notification.notify_scroll_of_list();
                }
            }, SETTLE_MILLIS);
        }
        if (swap && contentView != null) {
            contentView.postDelayed(giveContentItsSizeBack, SETTLE_MILLIS);
        }
    }

    /**
     * Stands a copy of the content's params with its present height in for its own (the callers'
     * content sits in a vertical LinearLayout with a weight).
     */
    private void fixContentHeight() {
        if (contentView == null) {
            return;
        }
        contentView.removeCallbacks(giveContentItsSizeBack);
        ViewGroup.LayoutParams own = contentView.getLayoutParams();
        if (ownContentParams != null || !(own instanceof LinearLayout.LayoutParams) || contentView.getHeight() == 0) {
            return;
        }
        LinearLayout.LayoutParams fixed = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) own);
        fixed.gravity = ((LinearLayout.LayoutParams) own).gravity;
        fixed.height = contentView.getHeight();
        ownContentParams = own;
        contentView.setLayoutParams(fixed);
    }

    private void setVoiceMode(boolean voice) {
        voiceView.setVisibility(voice ? View.VISIBLE : View.GONE);
        editText.setVisibility(voice ? View.GONE : View.VISIBLE);
        voiceButton.setSelected(voice);
    }

    private boolean panelOpen() {
        return isOpen(emotionLayout) || isOpen(addLayout);
    }

    private static boolean isOpen(View panel) {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    private static void setOpen(View panel, boolean open) {
        if (panel != null) {
            panel.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }
}
