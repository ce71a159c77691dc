/*
 * A Button that draws its text with the iconfont.ttf typeface from the app's assets. Both
 * constructors store the context first, because init needs it to reach the assets.
 */
package com.velvoza.oa.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

//自定义按钮  导入typeface
public class IconButton extends Button {
    private final Context mcontext;

    public IconButton(Context context) {
        super(context);
        this.mcontext = context;
        init();
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        init();
    }

    private void init(){
        // If the font cannot be loaded, the error is only printed and the button keeps its default
        // typeface.
        try{
            Typeface iconfont = Typeface.createFromAsset(mcontext.getAssets(), "iconfont.ttf");
            setTypeface(iconfont);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
