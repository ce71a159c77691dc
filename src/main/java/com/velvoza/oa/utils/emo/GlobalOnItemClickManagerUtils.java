package com.velvoza.oa.utils.emo;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * 各表情面板共用的点击处理：把点中的表情写入当前绑定的输入框
 */
public class GlobalOnItemClickManagerUtils {
    /**
     * 表情表（Expressions）中的删除键
     */
    private static final String DELETE = "[发送]";
    private static GlobalOnItemClickManagerUtils instance;

    private final Context context;
    private WeakReference<EditText> editTextRef;

    private GlobalOnItemClickManagerUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils(context);
        }
        return instance;
    }

    /**
     * 之后点中的表情写入这个输入框
     */
    public void attachToEditText(EditText editText) {
        editTextRef = new WeakReference<EditText>(editText);
    }

    /**
     * 表情格子的点击：格子的数据项是表情名称（如 "[微笑]"），"[发送]" 删除光标前的一个表情或字符，"[]" 是空位
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                EditText editText = editTextRef == null ? null : editTextRef.get();
                if (editText == null || !(item instanceof String) || "[]".equals(item)) {
                    return;
                }
                Editable text = editText.getText();
                int cursor = Math.max(editText.getSelectionStart(), 0);
                if (DELETE.equals(item)) {
                    if (cursor == 0) {
                        return;
                    }
                    int start = cursor - 1;
                    for (ImageSpan span : text.getSpans(start, cursor, ImageSpan.class)) {
                        if (text.getSpanEnd(span) == cursor) {
                            start = Math.min(start, text.getSpanStart(span));
                        }
                    }
                    text.delete(start, cursor);
                } else {
                    text.insert(cursor, EmotionUtils.getInstance(context).getEmotionContent((String) item));
                }
            }
        };
    }
}
