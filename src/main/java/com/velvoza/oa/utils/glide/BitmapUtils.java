package com.velvoza.oa.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvoza.oa.utils.ScreenUtils;

public class BitmapUtils {

    private static BitmapUtils bitmapUtils;
    private Context context;
    private int sc_height;
    private int sc_width;

    private int maxWidth;
    private int maxHeight;
    private int minHeight;
    private int minWidth;
    private int sc_inSampleSize;

    /**
     * Only the first caller's context is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static BitmapUtils getObj(Context context) {
        if (bitmapUtils == null) {
            synchronized (BitmapUtils.class) {
                if (bitmapUtils == null) {
                    bitmapUtils = new BitmapUtils(context);
                }
            }
        }
        return bitmapUtils;
    }

    private BitmapUtils(Context context) {
        this.context = context;
        sc_height = ScreenUtils.getScreenHeight(context);
        sc_width = ScreenUtils.getScreenWidth(context);
        // These limits come from the screen size; a 1080-pixel-wide screen gives maxWidth 270 and
        // minWidth 135.
        maxWidth = sc_width / 4;
        maxHeight = sc_width / 4;
        minHeight = sc_height / 8;
        minWidth = sc_width / 8;
        sc_inSampleSize = sc_width / sc_height;
    }

    /**
     * 计算把图片缩小需要的大小
     *
     * @param options   原图的Options    {outHeight , outWidth ...}
     * @param reqWidth  要求缩小后的宽度
     * @param reqHeight 要求缩小后的高度
     * @return 缩小的倍数
     */
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        //缩小比例，至少缩放1倍
        int inSampleSize = 1;

        // Doubles while both halves stay above the request, so 4000x3000 with a 500x500 request
        // stops at 4 and decodes to 1000x750.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.

            //注意此时  最终缩小后的大小 要大于 option 要求的大小
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 通过   BitmapFactory.Options  计算出需要缩小的比例，来按照比例压缩图片
     *
     * @param res       资源
     * @param resId     资源的id
     * @param reqWidth  缩放后的宽度
     * @param reqHeight 缩放后的高度
     * @return 缩放后的图片
     */
    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {
        // The first pass reads only outWidth/outHeight, so the sample size is chosen without
        // allocating the full bitmap.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //只读尺寸
        options.inJustDecodeBounds = true;
        //  再获取 尺寸，此时已经读取了尺寸
        BitmapFactory.decodeResource(res, resId, options);
        //计算缩放比例，从大小找最小
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //此处必须为 false,否则输出的图片尺寸是 0*0的！
        options.inJustDecodeBounds = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        //先压缩再二次缩放,效果会好些，但是对内存暂无影响？
        return createScaleBitmap(bitmap, reqWidth, reqHeight,
                options.inSampleSize);
    }

    /**
     * 对图片二次缩放
     *
     * @param src            原图
     * @param dstWidth       要缩放的宽度
     * @param dstHeight      要缩放的高度
     * @param inSampleSize   原图的缩放比例
     * @return 返回一个新的 图片 Bitmap
     */
    private Bitmap createScaleBitmap(Bitmap src, int dstWidth, int dstHeight,
                                     int inSampleSize) {
        // 如果是放大图片，filter决定是否平滑，如果是缩小图片，filter无影响，我们这里是缩小图片，所以直接设置为false
        //  重新指定最终大小
        Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
        // createScaledBitmap may return src itself when the sizes match; recycling it then would
        // hand the caller a recycled bitmap.
        if (src != dst) { // 如果缩放后图片和原始的引用不相等时，释放原始的图像。
            src.recycle(); // 释放原始图片内存
        }
        // The returned size is exactly dstWidth x dstHeight; the aspect ratio is not kept.
        return dst;
    }

    /**
     * 获取图片的高度 长度
     * @param picPath
     * @return
     */
    public int[] getBitmapHeightAndWidth(String picPath) {
        // 存放 Bitmap 的长度 宽度
        int[] hw = new int[2];
        int scHeight = ScreenUtils.getScreenHeight(context);
        int scWidth = ScreenUtils.getScreenWidth(context);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opts);
        int height = opts.outHeight;
        int width = opts.outWidth;
        Integer newWidth, newHeight;
        // The image's aspect ratio is kept: with a 1080 screen newWidth is 486, and a 2000x1000
        // image gives height 243.
        if (width > height) {
            newWidth = (int) ((scWidth) * 0.45);
            newHeight = (int) (newWidth * (float) height / width);
        } else {
            newHeight = (int) (scHeight * 0.3);
            newWidth = (int) (newHeight * (float) width / height);
        }
        if (newHeight == null || newHeight == 0)
            newHeight = (int) (scHeight * 0.3);
        if (newWidth == null || newWidth == 0)
            newWidth = (int) (scWidth * 0.45);
        // The result order is {height, width}.
        hw[0] = newHeight;
        hw[1] = newWidth;
        return hw;
    }
}
