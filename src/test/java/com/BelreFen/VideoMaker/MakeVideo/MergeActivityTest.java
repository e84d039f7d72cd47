/*
 * Runs the cut and merge screen on real video files. Setup installs the host device support and
 * creates the app's folders. Each test makes clips with TestMedia, starts the screen with their
 * paths and probed durations, and saves. Saving shows a progress dialog. When it closes, the
 * screen starts the preview with the output path, which must be in the export folder, and the
 * output's duration and size are then checked.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.sticker.FileHelper;
import host.Media;
import video.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class MergeActivityTest {
    private File movies;

    @Before
    public void setUp() {
        host.Device.install();
        FileHelper.createFolders();
        // Test clips are written into the shared Movies folder.
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    }

    /** Starts the screen as SelectMyVideoActivity does, with the videos' paths and durations. */
    private MergeActivity start(boolean merge, File... files) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (File file : files) {
            VideoItem video = new VideoItem();
            video.setPath(file.getAbsolutePath());
            // The duration is measured from the file itself, so the screen gets the real length of
            // each clip.
            video.setDuration(Media.probe(file.getAbsolutePath()).durationMs);
            videos.add(video);
        }
        Intent intent = new Intent().putParcelableArrayListExtra(AppConstants.mergeListPathExtraKey, videos)
                .putExtra(AppConstants.mergeActivityKey, merge);
        return Robolectric.buildActivity(MergeActivity.class, intent).setup().get();
    }

    /** Saves, waits for the preview and returns what ffprobe finds in the saved file. */
    private static Media.Info save(MergeActivity activity) throws InterruptedException {
        activity.findViewById(R.id.toolbar_action).performClick();
        // Right after the click the progress dialog is the latest one, and its closing marks the
        // end of the export.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestMedia.waitUntil(() -> !progress.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.BelreFen.VideoMaker.MakeVideo.PreviewVideoActivity", started.getComponent().getClassName());
        String saved = started.getStringExtra(AppConstants.newPathExtraKey);
        assertEquals(FileHelper.getExportDir(), new File(saved).getParent());
        return Media.probe(saved);
    }

    /**
     * One thumb drag: down at fromX, one move, then up at toX, all at half the bar's height.
     */
    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** A portrait video as a phone's camera stores it: landscape, with a rotation, its name with a space. */
    private File phoneVideo(int seconds) throws Exception {
        // A 320x240 clip whose last argument gives the stored rotation.
        return TestMedia.video(movies, "phone video.mp4", 320, 240, seconds, 90);
    }

    @Test
    public void cutsTheRangeBetweenTheThumbsIntoASquareVideo() throws Exception {
        MergeActivity activity = start(false, phoneVideo(4));
        View bar = activity.findViewById(R.id.range_bar);
        // 41 ticks, one per 0.1 s, between the half-thumb margins.
        float margin = (int) activity.getResources().getDimension(R.dimen.height_skee_merge_video) / 2f;
        float segment = (bar.getWidth() - 2 * margin) / 40;
        // The left thumb moves 10 segments, to 1.0 s. The right thumb moves back from 4.0 s to 3.0
        // s. That keeps 2.0 s.
        drag(bar, margin, margin + 10 * segment);
        drag(bar, margin + 40 * segment, margin + 30 * segment);

        Media.Info cut = save(activity);
        // The cut must last 2 s to within 150 ms and be a square with side targetHeight.
        assertEquals(2000, cut.durationMs, 150);
        assertEquals(AppConstants.targetHeight, cut.width);
        assertEquals(AppConstants.targetHeight, cut.height);
    }

    @Test
    public void mergesVideosOfBothShapesIntoOneSquareVideo() throws Exception {
        // A 2 s landscape clip and a 3 s portrait clip. The merge must last their sum, 5 s, to
        // within 200 ms, and be square.
        MergeActivity activity = start(true, TestMedia.video(movies, "landscape.mp4", 320, 240, 2, 0), phoneVideo(3));
        Media.Info merged = save(activity);
        assertEquals(5000, merged.durationMs, 200);
        assertEquals(AppConstants.targetHeight, merged.width);
        assertEquals(AppConstants.targetHeight, merged.height);
    }
}
