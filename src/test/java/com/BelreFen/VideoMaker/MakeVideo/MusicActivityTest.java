/*
 * Tests the song picker. Two tagged AAC files are written into the device Music folder with
 * ffmpeg, and the screen is opened. The test checks the listed titles and duration lines, tap to
 * play and tap to pause, the play button, moving on to the next song, and the results that Apply
 * and Back return. Playback state is held by the PlaybackManager singleton, so the test reads it
 * from there.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import audio.PlaybackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /** A song with title and artist tags in the device's Music folder. */
    private static File song(String name, int seconds, String title, String artist) throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        song.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:a", "aac", "-metadata", "title=" + title, "-metadata", "artist=" + artist, song.getPath()).start().waitFor();
        return song;
    }

    @Test
    public void listsSongsPlaysPausesAndAppliesTheChosenOne() throws Exception {
        host.Device.install();
        song("short.m4a", 1, "Short Tune", "Test Band");
        File song = song("long.m4a", 2, "Long Tune", "Other Band");
        // As VideoMakerActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class);
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, intent).setup();
        MusicActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.recycler_allSongs);
        // Lays out the list's rows so getChildAt can return them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // Expected rows in list order, each with its title and then its m:ss length and artist.
        String[][] shown = {{"Long Tune", "0:02 | Other Band"}, {"Short Tune", "0:01 | Test Band"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(shown[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.inflate_allsong_textsongname)).getText().toString());
            assertEquals(shown[i][1],
                    ((TextView) list.getChildAt(i).findViewById(R.id.inflate_allsong_textsongArtisName_duration)).getText().toString());
        }

        PlaybackManager playback = PlaybackManager.getInstance();
        // Row 0 is Long Tune, and tapping it makes it the chosen song.
        list.getChildAt(0).performClick();
        assertFalse("tapped song plays", playback.isPaused());
        list.getChildAt(0).performClick();
        assertTrue("tapping the playing song pauses it", playback.isPaused());
        activity.findViewById(R.id.bottombar_play).performClick();
        assertFalse("the button toggles", playback.isPaused());
        // the chosen song plays to its end and the next one starts; Apply still takes the chosen one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Short Tune", playback.getCurrentSong().getTitle());

        // Apply returns OK and keeps the tapped Long Tune as the selected song, not the song now
        // playing.
        activity.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(song.getPath(), playback.getSelectedSong().getPath());
        // Tears the first screen down before a second one is built from the same intent.
        controller.pause().stop().destroy();

        MusicActivity again = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        again.findViewById(R.id.toolbar_back).performClick();
        // The toolbar's back button returns CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
