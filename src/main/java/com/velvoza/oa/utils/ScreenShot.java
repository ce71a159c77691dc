package com.velvoza.oa.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * 截屏
 */
public class ScreenShot {
    /**
     * 标题栏高度（dp）
     */
    private static final int HEADER_HEIGHT = 50;

    /**
     * 把界面去掉状态栏和50dp标题栏后的内容存为PNG
     */
    public static void shoot(Activity activity, File file, float density) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int top = Math.max(frame.top, 0) + (int) (HEADER_HEIGHT * density);
        if (top >= height) {
            top = 0;
        }
        Bitmap content = Bitmap.createBitmap(full, 0, top, width, height - top);
        if (content != full) {
            full.recycle();
        }
        try {
            FileUtils.saveBitmap(content, file, Bitmap.CompressFormat.PNG, 100);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            content.recycle();
        }
    }
}
