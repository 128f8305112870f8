/*
 * Stand-in for AMap's 2D map com.amap.api.maps2d.MapView (the AMap 2D map SDK starts an auth request to
 * AMap's servers, which is not allowed here). A plain View holding one AMap (getMap()); it draws a
 * placeholder: a solid pale-green field with the text "地图", each marker as a dot in its icon's colour
 * (default red) with its title, placed around the camera's centre, and the centre's coordinates and zoom.
 * Once laid out it tells the AMap the map has loaded. The lifecycle calls are accepted. Only the members
 * the app uses.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.Locale;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            map.mapLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawColor(Color.rgb(0xDF, 0xEE, 0xD8));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(0x33, 0x55, 0x33));
        paint.setTextSize(18 * density);
        canvas.drawText("地图", cx, 28 * density, paint);
        // Plain equirectangular placement: 256 dp per 360 degrees at zoom 0, doubling each level.
        float pixelsPerDegree = (float) (256 * Math.pow(2, map.zoom) / 360 * density);
        for (MarkerOptions marker : map.markers) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            LatLng centre = map.target != null ? map.target : position;
            float x = cx + (float) (position.longitude - centre.longitude) * pixelsPerDegree;
            float y = cy - (float) (position.latitude - centre.latitude) * pixelsPerDegree;
            paint.setColor(marker.getIcon() != null ? marker.getIcon().getColor() : Color.RED);
            canvas.drawCircle(x, y, 8 * density, paint);
            if (!TextUtils.isEmpty(marker.getTitle())) {
                paint.setColor(Color.rgb(0x22, 0x22, 0x22));
                paint.setTextSize(14 * density);
                canvas.drawText(marker.getTitle(), x, y - 14 * density, paint);
            }
        }
        if (map.target != null) {
            paint.setColor(Color.rgb(0x22, 0x22, 0x22));
            paint.setTextSize(12 * density);
            canvas.drawText(String.format(Locale.ROOT, "%.6f, %.6f  z%.0f", map.target.latitude,
                    map.target.longitude, map.zoom), cx, getHeight() - 12 * density, paint);
        }
    }
}
