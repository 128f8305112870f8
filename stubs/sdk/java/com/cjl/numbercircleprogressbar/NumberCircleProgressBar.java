/*
 * Stand-in for com.cjl.numbercircleprogressbar.NumberCircleProgressBar (a widget its author hands out as
 * a source file to copy; no registry serves it). A round progress view drawn in code: a grey ring, a
 * coloured arc for progress / max and the percentage in the middle. Only the members the app uses.
 */
package com.cjl.numbercircleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NumberCircleProgressBar extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int max = 100;
    private int progress;

    public NumberCircleProgressBar(Context context) {
        this(context, null);
    }

    public NumberCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * d);
        ring.setColor(0xFFCCCCCC);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(3 * d);
        arc.setColor(0xFF3AA55A);
        text.setColor(0xFF3AA55A);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(10 * d);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(box, ring);
        float part = max > 0 ? Math.min(1f, Math.max(0f, progress / (float) max)) : 0f;
        canvas.drawArc(box, -90, 360 * part, false, arc);
        canvas.drawText(Math.round(part * 100) + "%", getWidth() / 2f,
                getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
    }
}
