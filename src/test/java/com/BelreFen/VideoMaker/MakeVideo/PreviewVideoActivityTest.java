/*
 * Robolectric tests for the screen that previews a saved video. Before each test, the external
 * ffmpeg tool writes a real three-second MP4 into the DCIM folder the app saves into. `open` then
 * starts the screen with that path in the intent and drains the main looper, so posted work such
 * as dialogs and playback has run. The tests cover four things: the one-time rating dialog, the
 * share chooser each share button starts, the native ad layout, and whether pause and resume keep
 * the playback position.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.alrotix.ads.LayoutIds;
import com.alrotix.ads.ViewIds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.libs.player.BetterVideoPlayer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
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
        // where the video maker saves one
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                AppConstants.makeVideoFolder + AppConstants.myVideosFolder);
        // The result of mkdirs is ignored because it is false when the folder already exists; if
        // the folder were really missing, ffmpeg would fail and the exit-code check below would
        // catch it.
        folder.mkdirs();
        video = new File(folder, "video.mp4");
        // `-y` overwrites a file left by an earlier test instead of stopping at a prompt, and the
        // lavfi `testsrc` source generates a 160x120 pattern, so no input file is needed;
        // inheritIO sends ffmpeg's errors to the test output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=size=160x120:duration=3", "-pix_fmt", "yuv420p", video.getPath())
                .inheritIO().start();
        // An exit code other than 0 fails the setup here, before the activity is handed a missing
        // or broken file.
        assertEquals(0, p.waitFor());
    }

    /**
     * setup() takes the activity through create, start and resume, and idle() then runs whatever
     * those steps posted; the controller is returned so a test can drive pause and resume itself.
     */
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

        // On the first preview the rating dialog is expected to show; the last block of this test
        // checks that answering it here stops it from showing again.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof MaterialDialog && rate.isShowing());
        ((MaterialDialog) rate).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(rate.isShowing());

        // Buttons and expected target packages are paired by index; the null for the More button
        // means its share intent names no package, so any app may take it.
        int[] buttons = {R.id.btnShareFace, R.id.btnShareInsta, R.id.btnShareYoutube, R.id.btnShareMore};
        String[] packages = {AppConstants.facebookPackage, AppConstants.instagramPackage, AppConstants.youtubePackage, null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // chooser started by its own click.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], share.getPackage());
            Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // A content Uri means the file is handed out through a content provider rather than as
            // a raw file path.
            assertEquals("content", uri.getScheme());
            // The provider resolves the Uri back to the saved file.
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
            }
        }

        // The back button is looked up inside the toolbar view, because the test reaches it only
        // through that view.
        activity.findViewById(R.id.mMainToolbar).findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());

        // The answer is remembered: the next preview asks nothing.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theNativeAdLayoutIdGivesTheNativeAdView() {
        // The layout is inflated without a parent so that its root view is returned; that root has
        // to be a NativeAdView containing the headline view.
        View ad = open().get().getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
        assertTrue(ad instanceof NativeAdView);
        assertNotNull(ad.findViewById(ViewIds.adHeadline));
    }

    @Test
    public void resumeGoesBackToWherePauseLeftOff() {
        ActivityController<PreviewVideoActivity> controller = open();
        BetterVideoPlayer player = controller.get().findViewById(R.id.videoView);
        assertTrue(player.isPlaying());
        // Advancing the looper clock by 1.2 s lets playback move the position past zero, which the
        // next assertions need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        int position = player.getCurrentPosition();
        assertTrue(position > 0);

        controller.pause();
        assertFalse(player.isPlaying());
        // The player is sent back to 0 while paused, so the position matching afterwards shows
        // that resume restored the position saved at pause.
        player.seekTo(0);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isPlaying());
        assertEquals(position, player.getCurrentPosition());
    }
}
