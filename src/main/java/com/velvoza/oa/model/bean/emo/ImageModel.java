/*
 * Holds one emoticon: its text code, its drawable icon, and a selection flag.
 */
package com.velvoza.oa.model.bean.emo;

import android.graphics.drawable.Drawable;

/**
 * 保存表情及其标识的类
 *
 */
public class ImageModel {
    public String flag = null;//表情文字
    public Drawable icon = null;//图标
    public boolean isSelected = false;//单击时改变状态

}
