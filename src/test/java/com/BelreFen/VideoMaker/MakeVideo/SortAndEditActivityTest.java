/*
 * Tests for the screen that lets photos be reordered, given a time each, and exported for
 * VideoMakerActivity. `start` writes one solid-coloured JPEG per colour to external storage and
 * passes them as EditableImage items under "ARRAY_IMAGE". `next` presses the toolbar action, polls
 * until the export has started VideoMakerActivity, and returns that intent. The first test drags a
 * cell, picks a duration and checks both the colours of the saved .N.jpg files and the duration
 * extra. The second test checks the defaults for a single image and that the last image cannot be
 * deleted.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sticker.FileHelper;
import model.EditableImage;

/**
 * NATIVE graphics mode makes Bitmap compression and decoding work on real pixels, so the colours
 * of the saved files can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SortAndEditActivityTest {
    /**
     * `start` indexes this array by image position, so it supports at most three images.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen as the picker does, with one solid-coloured image per colour. */
    private SortAndEditActivity start(int count) throws Exception {
        ArrayList<EditableImage> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each source file is named by its index with a leading dot, for example .0.jpg and
            // .1.jpg.
            File f = new File(Environment.getExternalStorageDirectory(), "." + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Image ids start at 1, while the positions and file names start at 0.
            images.add(new EditableImage(i + 1, f.getPath()));
        }
        Intent intent = new Intent(app, SortAndEditActivity.class).putParcelableArrayListExtra("ARRAY_IMAGE", images);
        SortAndEditActivity activity = Robolectric.buildActivity(SortAndEditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Each step gives 100 ms of looper time, so posted work and short animations can run
        // between actions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Every event of one gesture shares the same down time, and the looper runs after each event,
     * so the grid handles them in order as a single drag.
     */
    private static void touch(RecyclerView rv, int action, long down, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /** Next: waits for the export and returns the screen it opens. */
    private Intent next(SortAndEditActivity activity) throws InterruptedException {
        activity.findViewById(R.id.toolbar_action).performClick();
        Intent started = null;
        // The export runs off the main thread, so this loop alternates real 50 ms sleeps with
        // looper runs, for up to 200 rounds (about ten seconds).
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.BelreFen.VideoMaker.MakeVideo.VideoMakerActivity", started.getComponent().getClassName());
        return started;
    }

    @Test
    public void dragThenNextSavesTheImagesInTheNewOrderWithTheChosenDuration() throws Exception {
        SortAndEditActivity activity = start(3);
        RecyclerView grid = activity.findViewById(R.id.dynamic_grid);
        // long-press the first cell and drag it past the third
        float cell = grid.getChildAt(0).getWidth(), y = cell / 2;
        long down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, down, cell / 2, y);
        // Holding still for 800 ms of looper time after the down event makes it a long press,
        // which is what starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The finger moves in quarter-cell steps from the first cell's centre to 2.8 cells, inside
        // the third cell; with 100 px cells, x goes 50, 75, ... 275.
        for (float x = cell / 2; x <= cell * 2.8f; x += cell / 4) touch(grid, MotionEvent.ACTION_MOVE, down, x, y);
        touch(grid, MotionEvent.ACTION_UP, down, cell * 2.8f, y);

        activity.findViewById(R.id.btnTime).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog row at adapter position 4 is the one expected to set two seconds, as the
        // label check below confirms.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("Time(2s)", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());

        Intent started = next(activity);
        // A delta of 0 requires the float extra to be exactly 2.
        assertEquals(2f, started.getFloatExtra(SortAndEditActivity.DURATION_EXTRA_KEY, 0), 0);
        // Dragging red past the third cell moves it to the end, so the expected order becomes
        // green, blue, red.
        int[] order = {Color.GREEN, Color.BLUE, Color.RED};
        for (int i = 0; i < 3; i++) {
            Bitmap saved = BitmapFactory.decodeFile(FileHelper.getImagesTempDir() + "/." + i + ".jpg");
            int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
            // The 0xC0C0C0 mask keeps the top two bits of each channel, so JPEG drift does not
            // matter: pure red 0xFF0000 and a saved 0xFE0102 both mask to 0xC00000.
            assertEquals(order[i] & 0xC0C0C0, pixel & 0xC0C0C0);
        }
    }

    @Test
    public void aSingleImageStaysAndRunsFiveSeconds() throws Exception {
        SortAndEditActivity activity = start(1);
        assertEquals("Time(5s)", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.dynamic_grid);
        // This taps the delete button of the only cell; the toast and the unchanged count below
        // show the image is kept.
        grid.getChildAt(0).findViewById(R.id.imgeDelDrop).performClick();
        idle();
        assertEquals("You can't make video with 0 image!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getItemCount());

        // With one image the exported duration is five seconds, matching the label checked at the
        // start.
        assertEquals(5f, next(activity).getFloatExtra(SortAndEditActivity.DURATION_EXTRA_KEY, 0), 0);
    }
}
