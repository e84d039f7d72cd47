package com.BelreFen.VideoMaker.MakeVideo.joinandcut.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Class representing the connecting line between the pin images in the RangeBar.
 * The stroke is as thick as the thumb bitmap.
 */

class ConnectingLine {

    private final Paint paint;
    private final float strokeWidth;
    private final float y;

    ConnectingLine(Context context, float y, float barWeight, int connectingLineColor) {
        this.strokeWidth = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, barWeight,
                        context.getResources().getDisplayMetrics());
        this.paint = new Paint();
        paint.setColor(connectingLineColor);
        paint.setAntiAlias(true);
        this.y = y;
    }

    /**
     * Draws from the centre of one thumb to the other at the fixed y. The order of the two thumbs
     * does not matter to drawLine.
     */
    void draw(Canvas canvas, Thumb thumbLeft, Thumb rightThumb) {
        // Set on each draw from the left thumb's normal bitmap, so the line always matches that
        // thumb's height.
        paint.setStrokeWidth(thumbLeft.getBitmapHeight());
        canvas.drawLine(thumbLeft.getX(), y, rightThumb.getX(), y, paint);
    }

}
