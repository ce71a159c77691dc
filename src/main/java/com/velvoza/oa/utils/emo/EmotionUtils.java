package com.velvoza.oa.utils.emo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.velvoza.oa.utils.Expressions;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情名称（如 "[微笑]"、"[sina哈哈]"，见Expressions）显示为表情图片
 */
public class EmotionUtils {
    private static final Pattern EMOTION_NAME = Pattern.compile("\\[[^\\[\\]]+\\]");
    /**
     * 表情图片的边长（dp）
     */
    private static final int EMOTION_SIZE = 20;
    private static EmotionUtils instance;

    private final Context context;
    private final Map<String, Integer> emotions = new HashMap<String, Integer>();

    private EmotionUtils(Context context) {
        this.context = context.getApplicationContext();
        addAll(Expressions.expressionImgNames, Expressions.expressionImgs);
        addAll(Expressions.sina_expressionImgNames, Expressions.sina_expressionImgs);
    }

    public static synchronized EmotionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new EmotionUtils(context);
        }
        return instance;
    }

    /**
     * 表格中的 "[发送]" 是删除键、"[]" 和0是空位，都不是表情
     */
    private void addAll(String[] names, int[] images) {
        for (int i = 0; i < names.length && i < images.length; i++) {
            if (images[i] != 0 && !"[]".equals(names[i]) && !"[发送]".equals(names[i])) {
                emotions.put(names[i], images[i]);
            }
        }
    }

    public CharSequence getEmotionContent(String text) {
        SpannableString content = new SpannableString(text);
        int size = (int) (EMOTION_SIZE * context.getResources().getDisplayMetrics().density);
        Matcher matcher = EMOTION_NAME.matcher(text);
        while (matcher.find()) {
            Integer image = emotions.get(matcher.group());
            if (image == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(image);
            drawable.setBounds(0, 0, size, size);
            content.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }
}
