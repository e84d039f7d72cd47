package com.BelreFen.VideoMaker.MakeVideo.joinandcut.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.BelreFen.VideoMaker.MakeVideo.R;

/**
 * A bar of evenly spaced ticks with two thumbs that pick a range of it. A dragged thumb snaps to
 * its nearest tick when released and never passes the other one; each shows its tick index as
 * tenths of a second.
 */
public class RangeBar extends View {
    private static final float TICK_HEIGHT_DP = 8;
    private static final float BAR_WEIGHT = 2;

    /**
     * Until setTickCount is called, there are two ticks and both are selected as the whole range.
     */
    private int tickCount = 2;
    private int leftIndex = 0;
    private int rightIndex = 1;

    private TickBar tickBar;
    private ConnectingLine connectingLine;
    private Thumb leftThumb;
    private Thumb rightThumb;
    private Thumb pressedThumb;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the number of ticks (at least two) and selects the whole bar. */
    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        leftIndex = 0;
        rightIndex = tickCount - 1;
        // Does nothing while the view has no width yet. onSizeChanged builds the bar later from
        // the indices stored here.
        createBar();
        invalidate();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Thumbs and ticks are rebuilt from leftIndex and rightIndex, so the selected range stays
        // the same across a resize.
        createBar();
    }

    private void createBar() {
        // Before layout the bar is left null; onDraw and onTouchEvent check for that.
        if (getWidth() == 0) {
            return;
        }
        Context context = getContext();
        float y = getHeight() / 2f;
        leftThumb = new Thumb(context, true, y, -1, -1, -1, R.drawable.ic_range_thumb, R.drawable.ic_range_thumb_pressed);
        rightThumb = new Thumb(context, false, y, -1, -1, -1, R.drawable.ic_range_thumb, R.drawable.ic_range_thumb_pressed);
        // The thumbs stay whole inside the view at either end of the bar.
        float margin = leftThumb.getHalfWidth();
        tickBar = new TickBar(context, margin, y, getWidth() - 2 * margin, tickCount, TICK_HEIGHT_DP, BAR_WEIGHT,
                getResources().getColor(R.color.colorPrimary));
        connectingLine = new ConnectingLine(context, y, BAR_WEIGHT, getResources().getColor(R.color.colorAccent));
        placeThumb(leftThumb, leftIndex);
        placeThumb(rightThumb, rightIndex);
    }

    private void placeThumb(Thumb thumb, int index) {
        // For example, a bar from 20 to 520 with 11 ticks gives 50 px per segment, which puts
        // index 3 at x 170. This divides by tickCount - 1, hence the two-tick minimum.
        float segment = (tickBar.getRight() - tickBar.getLeft()) / (tickCount - 1);
        thumb.setX(tickBar.getLeft() + index * segment);
        thumb.setDisplayValue(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tickBar == null) {
            return;
        }
        tickBar.draw(canvas);
        connectingLine.draw(canvas, leftThumb, rightThumb);
        leftThumb.draw(canvas);
        rightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed while the view is disabled or before the bar exists.
        if (tickBar == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean onLeft = leftThumb.isTouching(x, event.getY());
                boolean onRight = rightThumb.isTouching(x, event.getY());
                // Where both thumbs are under the finger, the side it is on picks one.
                if (onLeft && onRight) {
                    // When the thumbs overlap, a finger left of the left thumb's centre takes the
                    // left thumb, and anywhere else takes the right one. That way both can still
                    // be pulled apart.
                    pressedThumb = x < leftThumb.getX() ? leftThumb : rightThumb;
                } else if (onLeft) {
                    pressedThumb = leftThumb;
                } else if (onRight) {
                    pressedThumb = rightThumb;
                } else {
                    // Returning false on the press means the rest of this gesture is not delivered
                    // here.
                    return false;
                }
                pressedThumb.press();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(x);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    // The final finger position is applied first, and only the snapped position
                    // sets the stored index. The indices therefore change only on release, never
                    // during a drag.
                    moveThumb(x);
                    pressedThumb.setX(tickBar.positionOf(pressedThumb));
                    if (pressedThumb == leftThumb) {
                        leftIndex = tickBar.indexOf(leftThumb);
                    } else {
                        rightIndex = tickBar.indexOf(rightThumb);
                    }
                    pressedThumb.release();
                    pressedThumb = null;
                    invalidate();
                }
                return true;
        }
        return false;
    }

    /** Moves the pressed thumb to x, kept on the bar and on its own side of the other thumb. */
    private void moveThumb(float x) {
        // The left thumb is held between the bar's start and the right thumb; the right thumb
        // between the left thumb and the bar's end. They can meet but never cross.
        float min = pressedThumb == leftThumb ? tickBar.getLeft() : leftThumb.getX();
        float max = pressedThumb == leftThumb ? rightThumb.getX() : tickBar.getRight();
        pressedThumb.setX(Math.max(min, Math.min(max, x)));
        // The shown value follows the finger while the stored index waits for release.
        pressedThumb.setDisplayValue(tickBar.indexOf(pressedThumb));
    }
}
