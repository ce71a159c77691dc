// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A marker image from a resource, decoded the first time the map draws it.
 */
public class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;
    private boolean recycled;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /**
     * The image, or null once recycled or when the resource does not decode.
     */
    Bitmap getBitmap(Resources res) {
        if (bitmap == null && !recycled) {
            bitmap = BitmapFactory.decodeResource(res, resId);
        }
        return bitmap;
    }

    public void recycle() {
        recycled = true;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
