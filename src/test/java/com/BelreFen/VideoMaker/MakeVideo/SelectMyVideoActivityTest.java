/*
 * Tests for the screen that lists videos on storage and hands the chosen ones to MergeActivity.
 * Setup writes two ffmpeg clips into Movies, and `start` opens the screen with the merge flag,
 * waiting until the grid's adapter holds both clips. With the flag off, one tap opens
 * MergeActivity with that video. With it on, taps collect in tap order and the toolbar action
 * sends the list, which needs at least one video and keeps at most seven.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import video.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SelectMyVideoActivityTest {
    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        host.Device.install();
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The arguments are directory, name, width, height, seconds and rotation: the first clip
        // is 160x120 and one second long, the second is 120x160 and two seconds long, and neither
        // is rotated.
        first = TestMedia.video(movies, "a.mp4", 160, 120, 1, 0);
        second = TestMedia.video(movies, "b.mp4", 120, 160, 2, 0);
    }

    private SelectMyVideoActivity start(boolean merge) throws InterruptedException {
        Intent intent = new Intent().putExtra(AppConstants.mergeActivityKey, merge);
        SelectMyVideoActivity activity = Robolectric.buildActivity(SelectMyVideoActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        // The adapter may not be set or filled when setup returns, so the looper is run until it
        // holds both clips.
        TestMedia.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        return activity;
    }

    /**
     * The test does not assume the order of the grid, so items are matched by absolute path; -1
     * means the file is not listed.
     */
    private static int indexOf(GridView grid, File file) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((VideoItem) grid.getAdapter().getItem(i)).getPath().equals(file.getAbsolutePath())) return i;
        }
        return -1;
    }

    private static ArrayList<VideoItem> mergeList(SelectMyVideoActivity activity, boolean merge) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergeActivity.class.getName(), started.getComponent().getClassName());
        // The default is the opposite of the expected flag, so a missing extra fails the check
        // instead of passing by default.
        assertEquals(merge, started.getBooleanExtra(AppConstants.mergeActivityKey, !merge));
        return started.getParcelableArrayListExtra(AppConstants.mergeListPathExtraKey);
    }

    @Test
    public void cutterOpensMergeActivityWithTheTappedVideo() throws Exception {
        SelectMyVideoActivity activity = start(false);
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        // The click passes a null view and id 0, so only the position identifies the video.
        grid.performItemClick(null, indexOf(grid, second), 0);
        ArrayList<VideoItem> list = mergeList(activity, false);
        assertEquals(1, list.size());
        assertEquals(second.getAbsolutePath(), list.get(0).getPath());
    }

    @Test
    public void mergeCollectsTapsAndNextOpensMergeActivityWithThem() throws Exception {
        SelectMyVideoActivity activity = start(true);
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        grid.performItemClick(null, indexOf(grid, second), 0);
        grid.performItemClick(null, indexOf(grid, first), 0);
        // Draining the looper lets the recycler that holds the selected videos apply its updates
        // before its item count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_video_select)).getAdapter().getItemCount());
        activity.findViewById(R.id.toolbar_action).performClick();
        ArrayList<VideoItem> list = mergeList(activity, true);
        // The list follows tap order, second before first, not grid order.
        assertEquals(second.getAbsolutePath(), list.get(0).getPath());
        assertEquals(first.getAbsolutePath(), list.get(1).getPath());
    }

    @Test
    public void mergeTakesAtMostSevenAndNeedsOne() throws Exception {
        SelectMyVideoActivity activity = start(true);
        // With nothing chosen, the action starts no activity and shows the minimum-count toast
        // instead.
        activity.findViewById(R.id.toolbar_action).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.min_video_merge), ShadowToast.getTextOfLatestToast());

        GridView grid = activity.findViewById(R.id.gridViewVideo);
        // Tapping position 0 eight times adds the same video repeatedly; the eighth tap is refused
        // with the maximum-count toast, which leaves seven in the list.
        for (int i = 0; i < 8; i++) grid.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.max_video_merge), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.toolbar_action).performClick();
        assertEquals(7, mergeList(activity, true).size());
    }
}
