/*
 * A single test for the screen that lists exported videos. It writes two ffmpeg clips and a text
 * file into the export folder, and sets the clips' modification times so that "newer" is later. It
 * then checks that the grid lists only the two videos, newest first, and that tapping the first
 * item opens PreviewVideoActivity with that video's absolute path.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

import app.sticker.FileHelper;

@RunWith(RobolectricTestRunner.class)
public class StudioVideoActivityTest {

    @Test
    public void listsExportedVideosNewestFirstAndOpensThePreview() throws Exception {
        host.Device.install();
        FileHelper.createFolders();
        File dir = new File(FileHelper.getExportDir());
        File older = TestMedia.video(dir, "older.mp4", 160, 120, 1, 0);
        File newer = TestMedia.video(dir, "newer.mp4", 160, 120, 1, 0);
        // The times are in milliseconds since the epoch; setting them explicitly makes "newer"
        // later no matter how fast the two files were written.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        // This file has no video duration, and the count of two below shows it is left out of the
        // list.
        try (FileWriter notVideo = new FileWriter(new File(dir, "notes.txt"))) {
            notVideo.write("no duration");
        }

        StudioVideoActivity activity = Robolectric.buildActivity(StudioVideoActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The test waits for two laid-out child views, not just two adapter items, so that
        // getChildAt(0) below exists.
        TestMedia.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.BelreFen.VideoMaker.MakeVideo.PreviewVideoActivity", started.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), started.getStringExtra(AppConstants.newPathExtraKey));
    }
}
