package com.velvoza.oa.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.velvoza.oa.config.FileConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 本地文件处理
 */
public class FileUtils {

    /**
     * 文件是否已下载到本地，查的是调用方随后打开的位置：语音消息给的是路径（含 "/"），
     * 在 FileConstant.voice 下找其文件名；附件消息给的是名称，在 FileConstant.attachment 下找
     */
    public static boolean searchFileInSDCard(String fileName) {
        if (fileName.indexOf('/') >= 0) {
            return new File(FileConstant.voice, new File(fileName).getName()).isFile();
        }
        return new File(FileConstant.attachment, fileName).isFile();
    }

    /**
     * 按扩展名确定类型，用系统中能打开该类型的程序查看文件
     */
    public static Intent openFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }

    /**
     * 字节数转为可读的大小，如 "2048" 得到 "2KB"；不是数字时原样返回
     */
    public static String conversionSize(String bytes) {
        long size;
        try {
            size = Long.parseLong(bytes.trim());
        } catch (NumberFormatException e) {
            return bytes;
        }
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 图片保存到 FileConstant.map 下，扩展名为 .png 时存PNG，否则存JPEG
     */
    public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
        boolean png = fileName.toLowerCase(Locale.US).endsWith(".png");
        saveBitmap(bitmap, new File(FileConstant.map, fileName),
                png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * 把图片按给定格式和质量写入文件，所在目录不存在时先创建
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }

    public static boolean isSdCardStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
