/*
 * Draws two vertical and two horizontal lines at one and two thirds of the view's size while
 * showGrid is on, and nothing otherwise; the grid starts off.
 */
package cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The rule-of-thirds grid over the photo, drawn while it is shown.
 */
public class CropGridView extends View {
    private final Paint paint = new Paint();
    private boolean showGrid;

    public CropGridView(Context context) {
        super(context);
        // Semi-transparent white, alpha 160 of 255, so the photo shows through the lines.
        paint.setColor(Color.argb(160, 255, 255, 255));
        // Lines are one density unit wide, for example 3 px at density 3, and never thinner than 1
        // px.
        paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showGrid) return;
        for (int i = 1; i < 3; i++) {
            // For a view 900 pixels wide, i = 1 and 2 give x = 300 and 600.
            float x = getWidth() * i / 3f;
            float y = getHeight() * i / 3f;
            canvas.drawLine(x, 0, x, getHeight(), paint);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
