package com.velvoza.oa.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvoza.oa.R;

/**
 * 圆形头像：有图片时把图片裁成圆形，没有图片时画蓝色圆底；再在中间画上文字（通常是姓名的后两个字）。
 */
public class CircleTextImageView extends ImageView {

    private String text;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(getResources().getColor(R.color.blue));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (getDrawable() != null) {
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            // Two characters fill about 80% of the diameter; longer text is scaled down to fit.
            textPaint.setTextSize(radius * 0.8f);
            float width = textPaint.measureText(text);
            if (width > radius * 1.6f) {
                textPaint.setTextSize(radius * 0.8f * radius * 1.6f / width);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
