/*
 * A text block that collapses to four lines, with a toggle bar below it, when its text is longer
 * than that. setContent sets the text, posts a task that records the laid-out line count, and
 * requests layout. onLayout then acts once per request, guarded by flag: it either hides the bar
 * or posts InnerRunnable. InnerRunnable flips mState between spread and retract and updates the
 * max lines and the bar label. Each click on the bar clears flag and requests layout, so it posts
 * one more toggle.
 */
package com.velvoza.oa.widgets.community;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.widgets.community.spannable.CircleMovementMethod;

/**
 * 可展开/收起的文本控件
 */
public class StretchyTextView extends LinearLayout implements View.OnClickListener {


    private int mState;
    private static final int SPREADTEXT_STATE_NONE = 0;//无事件
    private static final int SPREADTEXT_STATE_SPREAD = 2;//展开
    private static final int SPREADTEXT_STATE_RETRACT = 1;//收缩
    private static final int MAX_LINES = 4;
    private TextView tv_stretchy_content;
    private TextView tv_stretchy_bottom;
    private LinearLayout ll_stretchy_content;

    private InnerRunnable runable;
    /**
     * The line count is read only after layout; until the task posted in setContent runs, it may
     * still hold the value for earlier text.
     */
    private int actually_counts;
    private Context mcontext;
    /**
     * Set once onLayout has handled the current request; setContent and onClick clear it so that
     * the next layout acts again.
     */
    private boolean flag = false;

    public StretchyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);
        view.setPadding(0,0,0,0);
        tv_stretchy_content = (TextView) view.findViewById(R.id.tv_stretchy_content);
        tv_stretchy_bottom = (TextView) view.findViewById(R.id.tv_stretchy_bottom);
        ll_stretchy_content = (LinearLayout) view.findViewById(R.id.ll_stretchy_content);
        ll_stretchy_content.setOnClickListener(this);
        runable = new InnerRunnable();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!flag) {
            flag = !flag;
            // Both counts are checked because actually_counts may not yet reflect new text during
            // this layout pass.
            if (actually_counts <= MAX_LINES && tv_stretchy_content.getLineCount() <= MAX_LINES) {
                //不需要收起,隐藏底部按钮
                mState = SPREADTEXT_STATE_NONE;
                ll_stretchy_content.setVisibility(GONE);
                // The limit is raised above four so that short text is never cut.
                tv_stretchy_content.setMaxLines(MAX_LINES + 1);
            } else {   //切换展开/收起状态
                // Posted so that the max-line and visibility changes run after this layout pass.
                post(runable);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        // Clearing flag lets the next onLayout post InnerRunnable, which flips the state.
        flag = false;
        requestLayout();
    }

    public void setMaxLineCount(int maxLineCount) {
        //未实现
    }

    public void setContentTextColor(int color) {
        tv_stretchy_content.setTextColor(color);
    }

    public void setContentTextSize(float size) {
        tv_stretchy_content.setTextSize(size);
    }

    /**
     * 设置文本内容,并重新计算行数和布局
     */
    public final void setContent(CharSequence charSequence) {
        tv_stretchy_content.setText(charSequence);
        //布局完成后再获取实际行数
        post(new Runnable() {
            @Override
            public void run() {
                actually_counts = tv_stretchy_content.getLineCount();
            }
        });
        tv_stretchy_content.setMovementMethod(new CircleMovementMethod(getResources().getColor(R.color.colorAccent),mcontext)); // 修改Span的背景色
        // Spread is set so that the first toggle collapses new text to four lines.
        mState = SPREADTEXT_STATE_SPREAD;
        flag = false;
        requestLayout();
    }



    /**
     * 根据当前状态切换展开/收起
     */
    class InnerRunnable implements Runnable {

        @Override
        public void run() {
            // Example: after setContent the state is spread, so this collapses the text to four
            // lines and sets retract. A click then expands it to all lines and sets spread. When
            // the state is none, neither branch runs.
            if (mState == SPREADTEXT_STATE_SPREAD) {  //收起状态
                tv_stretchy_content.setMaxLines(MAX_LINES);
                ll_stretchy_content.setVisibility(VISIBLE);
                tv_stretchy_bottom.setText("显示全文");
                mState = SPREADTEXT_STATE_RETRACT;
            } else if (mState == SPREADTEXT_STATE_RETRACT) { //展开状态
                tv_stretchy_content.setMaxLines(Integer.MAX_VALUE);
                ll_stretchy_content.setVisibility(VISIBLE); // 展开以后添加收起按钮
                tv_stretchy_bottom.setText("收起");
                mState = SPREADTEXT_STATE_SPREAD;
            }

        }
    }


}
