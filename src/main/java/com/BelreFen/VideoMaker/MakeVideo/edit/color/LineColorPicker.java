package com.BelreFen.VideoMaker.MakeVideo.edit.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colours; touching one selects it and tells the listener, even when it is already the
 * selected one. The selected colour is drawn full height, the others with a margin above and below.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorChangedListener onColorChangedListener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /** Marks the colour as selected without telling the listener. */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no colours the divisor is 1 instead of 0, and the loop below draws nothing.
        float cell = (float) getWidth() / Math.max(1, colors.length);
        float margin = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Colours are compared by value, so if the array holds the same colour twice, every
            // copy of it is drawn full height.
            float inset = colors[i] == selectedColor ? 0 : margin;
            canvas.drawRect(i * cell, inset, (i + 1) * cell, getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is not consumed when there is nothing to pick. This also keeps getWidth() out
        // of the division below when it is 0.
        if (colors.length == 0 || getWidth() == 0) return false;
        // For example, width 500, 5 colours and x 230 give 230 * 5 / 500 = 2. The clamp keeps a
        // finger dragged past either edge on the first or last colour.
        int index = Math.max(0, Math.min(colors.length - 1, (int) (event.getX() * colors.length / getWidth())));
        // A press always notifies; a drag notifies only when the colour under the finger changes.
        if (event.getAction() == MotionEvent.ACTION_DOWN || colors[index] != selectedColor) {
            setSelectedColor(colors[index]);
            if (onColorChangedListener != null) onColorChangedListener.onColorChanged(colors[index]);
        }
        return true;
    }
}
