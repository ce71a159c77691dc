package com.velvoza.oa.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvoza.oa.config.FileConstant;

import java.io.File;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class ChildBitmapUtils {
    /**
     * 压缩后长边不超过的像素数
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩小后以JPEG存到 FileConstant.takePhoto 下，返回新文件的路径
     */
    public static String smallPicByPath(String path) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("无法读取图片 " + path);
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("无法读取图片 " + path);
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File target = new File(FileConstant.takePhoto, "small_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try {
            FileUtils.saveBitmap(bitmap, target, Bitmap.CompressFormat.JPEG, 80);
        } finally {
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }

    /**
     * 邮件的图片附件：返回压缩后的文件，无法压缩时返回原文件
     */
    public static File inputstreamtofile(File file) {
        try {
            return new File(smallPicByPath(file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }
}
