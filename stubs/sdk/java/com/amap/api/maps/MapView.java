/*
 * Stand-in for AMap's com.amap.api.maps.MapView (the AMap renderer can't run here: its native libraries are
 * not on the JVM). A plain View holding one AMap (getMap()); it draws a placeholder: a solid pale-green
 * field with the text "地图" and, once located (and the style shows it), a blue dot with the coordinates.
 * The lifecycle calls are accepted; onDestroy turns my-location off. Only the members the app uses.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        map.setMyLocationEnabled(false);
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
        Location location = map.myLocation();
        if (location != null && map.getMyLocationStyle().isMyLocationShowing()) {
            paint.setColor(Color.rgb(0x1E, 0x6F, 0xE8));
            canvas.drawCircle(cx, cy, 8 * density, paint);
            paint.setColor(Color.rgb(0x22, 0x22, 0x22));
            paint.setTextSize(12 * density);
            canvas.drawText(String.format(Locale.ROOT, "%.6f, %.6f", location.getLatitude(), location.getLongitude()),
                    cx, cy + 26 * density, paint);
        }
    }
}
