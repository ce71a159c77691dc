// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * A placeholder map: a plain grid with the markers and the device position placed around the
 * centre, and the centre and zoom written in a corner.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Nothing runs in the background, so there is nothing to resume or pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.overlays.clear();
        map.myLocation = null;
    }

    Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 480,
                getHeight() > 0 ? getHeight() : 320, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The view's own size: a canvas may be the whole window's (or a snapshot's, before layout).
        int w = getWidth() > 0 ? getWidth() : canvas.getWidth();
        int h = getHeight() > 0 ? getHeight() : canvas.getHeight();
        canvas.drawColor(0xFFEFEBE3);
        paint.setColor(0xFFD9D3C7);
        paint.setStrokeWidth(density);
        for (float x = 0; x < w; x += 48 * density) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = 0; y < h; y += 48 * density) {
            canvas.drawLine(0, y, w, y, paint);
        }
        MyLocationData me = map.myLocationEnabled ? map.myLocation : null;
        LatLng centre = map.status.target;
        if (centre == null && me != null) {
            centre = new LatLng(me.latitude, me.longitude);
        }
        paint.setColor(0xFF555555);
        paint.setTextSize(12 * density);
        if (centre == null) {
            canvas.drawText("地图", 8 * density, h - 8 * density, paint);
            return;
        }
        // Pixels per degree at this zoom level (256 pixels for the whole world at zoom 0).
        double scale = 256 * density * Math.pow(2, map.status.zoom) / 360;
        for (MarkerOptions marker : map.overlays) {
            float x = (float) (w / 2 + (marker.position.longitude - centre.longitude) * scale);
            float y = (float) (h / 2 - (marker.position.latitude - centre.latitude) * scale);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, x - marker.anchorX * icon.getWidth(),
                        y - marker.anchorY * icon.getHeight(), null);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(x, y, 6 * density, paint);
            }
        }
        if (me != null) {
            float x = (float) (w / 2 + (me.longitude - centre.longitude) * scale);
            float y = (float) (h / 2 - (me.latitude - centre.latitude) * scale);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x, y, 7 * density, paint);
        }
        paint.setColor(0xFF555555);
        canvas.drawText(String.format(Locale.US, "%.6f, %.6f  缩放 %.0f", centre.latitude,
                centre.longitude, map.status.zoom), 8 * density, h - 8 * density, paint);
    }
}
