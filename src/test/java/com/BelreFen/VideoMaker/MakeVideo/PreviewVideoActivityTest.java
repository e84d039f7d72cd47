package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.libs.player.BetterVideoPlayer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {
    private File video;

    @Before
    public void makeVideo() throws Exception {
        host.Device.install();
        File folder = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DCIM + AppConstants.makeVideoFolder + AppConstants.myVideosFolder);
        folder.mkdirs();
        video = new File(folder, "video.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=size=160x120:duration=3", "-pix_fmt", "yuv420p", video.getPath())
                .inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    private ActivityController<PreviewVideoActivity> open() {
        Intent intent = new Intent().putExtra(AppConstants.newPathExtraKey, video.getPath());
        ActivityController<PreviewVideoActivity> controller =
                Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void sharesTheFileToTheNamedAppAndAsksForARatingOnce() throws Exception {
        PreviewVideoActivity activity = open().get();

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof MaterialDialog && rate.isShowing());
        ((MaterialDialog) rate).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(rate.isShowing());

        activity.findViewById(R.id.btnShareFace).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.facebookPackage, share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The provider resolves the Uri back to the exported file.
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(video.getName(), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }

        activity.findViewById(R.id.mMainToolbar).findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());

        // The answer is remembered: the next preview asks nothing.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resumeGoesBackToWherePauseLeftOff() {
        ActivityController<PreviewVideoActivity> controller = open();
        BetterVideoPlayer player = controller.get().findViewById(R.id.videoView);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        int position = player.getCurrentPosition();
        assertTrue(position > 0);

        controller.pause();
        assertFalse(player.isPlaying());
        player.seekTo(0);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isPlaying());
        assertEquals(position, player.getCurrentPosition());
    }
}
