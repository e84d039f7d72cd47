/*
 * Draws a horizontal line from left to right at y with evenly spaced vertical ticks, and snaps a
 * Thumb's x to the nearest tick through indexOf and positionOf.
 */
package com.BelreFen.VideoMaker.MakeVideo.joinandcut.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Class representing the fixed bar drawing element of the RangeBar. Supports drawing regularly spaced
 * tick marks.
 */

class TickBar {

    private final Paint paint;

    private final float left;
    private final float right;
    private final float top;
    private final float bottom;
    private final float y;
    private final float tickSize;
    private int segmentCount;
    private float segmentWidth;

    TickBar(Context context, float xStart, float y, float length, int segmentCount, float tickHeightDP,
            float barWeight, int tickColor) {

        this.left = xStart;
        this.right = left + length;
        this.y = y;

        // The field holds gaps, not ticks: 5 ticks over length 400 give 4 gaps of width 100.
        // Passing 1 makes the divisor 0, so segmentWidth becomes infinite, or NaN when length is
        // also 0.
        this.segmentCount = segmentCount - 1;
        this.segmentWidth = length / this.segmentCount;

        this.tickSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tickHeightDP, context.getResources().getDisplayMetrics());
        this.top = y - tickSize / 2;
        this.bottom = y + tickSize / 2;

        this.paint = new Paint();
        paint.setColor(tickColor);
        paint.setStrokeWidth(barWeight);
        paint.setAntiAlias(true);
    }

    private void drawTicks(Canvas canvas) {
        for (int i = 0; i < segmentCount; i++) {
            float x = this.left + i * segmentWidth;
            canvas.drawLine(x, top, x, bottom, paint);
        }
        // The last tick is drawn exactly at the right end.
        canvas.drawLine(right, top, right, bottom, paint);
    }

    void draw(Canvas canvas) {
        canvas.drawLine(left, y, right, y, paint);
        drawTicks(canvas);
    }

    float getLeft() {
        return left;
    }

    float positionOf(Thumb pin){
        int index = indexOf(pin);
        return this.left + index * segmentWidth;
    }

    int indexOf(Thumb pin) {
        // Adding half a segment before the int cast rounds to the nearest tick: with width 100,
        // left + 149 gives 1 and left + 150 gives 2. The result is not clamped, so x past right
        // gives an index beyond the last tick, while the cast truncates toward zero, so a point
        // slightly left of left still gives 0.
        return (int) ((pin.getX() - this.left + (segmentWidth / 2)) / segmentWidth);
    }

    float getRight() {
        return right;
    }
}
