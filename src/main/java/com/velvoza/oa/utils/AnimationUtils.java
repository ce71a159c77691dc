package com.velvoza.oa.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 常用动画
 */
public class AnimationUtils {

    /**
     * 淡出，用于隐藏布局
     */
    public static Animation hidden() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        return animation;
    }
}
