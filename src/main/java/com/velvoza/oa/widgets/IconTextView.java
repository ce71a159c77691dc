/*
 * TextView that renders its text with the iconfont.ttf asset; Attachment_image uses it for its
 * save button.
 */
package com.velvoza.oa.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {
    private Context mcontext;
    public IconTextView(Context context) {
        super(context);
        mcontext = context;
        init();
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        init();
    }

    public void init() {
        // If the asset cannot be loaded, the exception is printed and the default typeface is
        // kept.
        try {
            Typeface iconfont = Typeface.createFromAsset(mcontext.getAssets(), "iconfont.ttf");
            setTypeface(iconfont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
