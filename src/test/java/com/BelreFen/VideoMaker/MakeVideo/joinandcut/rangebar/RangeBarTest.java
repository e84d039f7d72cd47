/*
 * Checks a RangeBar laid out at a fixed size: each drag moves one thumb, and the test expects the
 * indices to round to the nearest tick and to stop where the other thumb sits.
 */
package com.BelreFen.VideoMaker.MakeVideo.joinandcut.rangebar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeBarTest {

    /**
     * Feeds one whole gesture at y 50: down at fromX, a single move to toX, then up there, each
     * event 10 ms after the last.
     */
    private static void drag(RangeBar bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void thumbsSnapToTheNearestTickAndNeverCross() {
        RangeBar bar = new RangeBar(RuntimeEnvironment.getApplication(), null);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1040, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1040, 100);
        bar.setTickCount(11);
        // The thumb is as wide as R.dimen.height_skee_merge_video (40 px here), so the 11 ticks
        // are 100 px apart from x 20 to x 1020.
        assertEquals(0, bar.getLeftIndex());
        assertEquals(10, bar.getRightIndex());

        drag(bar, 20, 20 + 340);
        // (360 - 20) / 100 = 3.4, so the left thumb is expected on tick 3.
        assertEquals(3, bar.getLeftIndex());
        drag(bar, 1020, 20 + 760);
        // (780 - 20) / 100 = 7.6, which rounds up to tick 8.
        assertEquals(8, bar.getRightIndex());
        drag(bar, 20 + 800, 20 + 840);
        // 860 gives 8.4, so this short drag leaves the thumb on tick 8.
        assertEquals(8, bar.getRightIndex());

        // The left thumb stops at the right one; the right one at the left one.
        drag(bar, 20 + 300, 1000);
        assertEquals(8, bar.getLeftIndex());
        drag(bar, 20 + 800, 0);
        assertEquals(8, bar.getRightIndex());
    }
}
