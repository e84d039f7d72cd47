/*
 * Each frame draws numberOfAngles pieces around the view's centre and fades each one by how long
 * ago its turn came, with the turn going round once every CYCLE_MS milliseconds of uptime. The
 * animation drives itself: onDraw schedules the next redraw 50 ms later while the view is VISIBLE.
 * The setters only change state and invalidate, so their changes show on the next frame.
 */
package com.alrotix.libs.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress indicator: a regular shape with numberOfAngles corners, cut into pieces around its
 * centre (triangles or kites) that light up one after another.
 */
public class GeometricProgressView extends View {
    public enum TYPE { TRIANGLE, KITE }

    private static final long CYCLE_MS = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int numberOfAngles = 6;
    private TYPE type = TYPE.TRIANGLE;

    public GeometricProgressView(Context context) {
        this(context, null);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setNumberOfAngles(int numberOfAngles) {
        this.numberOfAngles = numberOfAngles;
        invalidate();
    }

    public void setType(TYPE type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is half the smaller padded side, so the shape fits inside the padding, but it
        // is centred on the whole view rather than on the padded area.
        float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // phase runs from 0 to just under 1 over each cycle; at 1500 ms of uptime it is 300 / 1200
        // = 0.25.
        float phase = (SystemClock.uptimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        int color = paint.getColor();
        for (int i = 0; i < numberOfAngles; i++) {
            // Angles start at minus a quarter turn, so piece 0 begins straight up, and because
            // screen y grows downward the pieces follow clockwise.
            double a0 = 2 * Math.PI * i / numberOfAngles - Math.PI / 2;
            double a1 = 2 * Math.PI * (i + 1) / numberOfAngles - Math.PI / 2;
            path.reset();
            path.moveTo(cx, cy);
            if (type == TYPE.TRIANGLE) {
                path.lineTo(cx + r * (float) Math.cos(a0), cy + r * (float) Math.sin(a0));
                path.lineTo(cx + r * (float) Math.cos(a1), cy + r * (float) Math.sin(a1));
            } else {
                // centre, middle of one side, the corner, middle of the next side
                double am = 2 * Math.PI / numberOfAngles;
                // mr is the distance from the centre to the middle of a side, r times cos(pi / n);
                // for six angles it is about 0.866 r.
                float mr = r * (float) Math.cos(am / 2);
                path.lineTo(cx + mr * (float) Math.cos(a0 - am / 2), cy + mr * (float) Math.sin(a0 - am / 2));
                path.lineTo(cx + r * (float) Math.cos(a0), cy + r * (float) Math.sin(a0));
                path.lineTo(cx + mr * (float) Math.cos(a0 + am / 2), cy + mr * (float) Math.sin(a0 + am / 2));
            }
            path.close();
            // the piece whose turn it is is opaque; the ones after it fade
            float age = (phase - i / (float) numberOfAngles + 1f) % 1f;
            paint.setAlpha((int) (Color.alpha(color) * (1f - 0.75f * age)));
            canvas.drawPath(path, paint);
        }
        // setAlpha changed the shared paint's colour, so the full colour is put back for the next
        // frame and for getColor.
        paint.setColor(color);
        if (getVisibility() == VISIBLE) {
            // Once the view is not VISIBLE the loop stops, and it resumes only when something
            // invalidates the view again, such as a setter.
            postInvalidateDelayed(50);
        }
    }
}
