package com.velvoza.oa.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天里的图片和位置缩略图：用 DST_IN 遮罩层把图片裁成圆形（类型 1）或圆角矩形（类型 2）。
 */
public class XCRoundImageViewByXfermode extends ImageView {

    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_ROUND = 2;

    private int type = TYPE_ROUND;
    private final float cornerRadius;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskLayerPaint = new Paint();
    private final RectF bounds = new RectF();

    public XCRoundImageViewByXfermode(Context context) {
        this(context, null);
    }

    public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
        maskLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        int layer = canvas.saveLayer(bounds, null);
        super.onDraw(canvas);
        // The shape goes on a layer of its own, transparent around it; putting that whole layer
        // back with DST_IN keeps the picture only where the shape is.
        canvas.saveLayer(bounds, maskLayerPaint);
        if (type == TYPE_CIRCLE) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(getWidth(), getHeight()) / 2f, shapePaint);
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shapePaint);
        }
        canvas.restoreToCount(layer);
    }
}
