package com.velvoza.oa.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红底白字的未读数角标。可以写在布局里，也可以用 setTargetView 贴到另一个控件的角上。
 */
public class BadgeView extends TextView {

    private int badgeGravity = Gravity.RIGHT | Gravity.TOP;

    /**
     * Created from code the badge starts hidden, until setBadgeCount gives it a count.
     */
    public BadgeView(Context context) {
        this(context, null);
        setVisibility(GONE);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            background.setCornerRadius(9 * density);
            setBackground(background);
        }
    }

    /**
     * Shows the count; an empty count or "0" hides the badge.
     */
    public void setBadgeCount(String count) {
        setText(count);
        setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? GONE : VISIBLE);
    }

    /**
     * The number at the start of the text: "99+" gives 99, and an empty badge gives 0.
     */
    public Integer getBadgeCount() {
        CharSequence text = getText();
        int count = 0;
        for (int i = 0; i < text.length() && Character.isDigit(text.charAt(i)); i++) {
            count = count * 10 + (text.charAt(i) - '0');
        }
        return count;
    }

    /**
     * Corner of the target that setTargetView puts the badge in.
     */
    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            setLayoutParams(params);
        }
    }

    /**
     * Puts the badge over the target: into the target's FrameLayout parent, or else into a new
     * FrameLayout that takes the target's place and holds both.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || target.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, badgeGravity);
        if (parent instanceof FrameLayout) {
            parent.addView(this, badgeParams);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout box = new FrameLayout(getContext());
        parent.addView(box, index, targetParams);
        box.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        box.addView(this, badgeParams);
    }
}
