package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import audio.PlaybackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    @Test
    public void listsSongsPlaysPausesAndAppliesTheChosenOne() throws Exception {
        host.Device.install();
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Evening.m4a");
        song.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                "-c:a", "aac", song.getPath()).start().waitFor();
        // As VideoMakerActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class);
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, intent).setup();
        MusicActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.recycler_allSongs);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Evening", ((TextView) list.getChildAt(0).findViewById(R.id.inflate_allsong_textsongname)).getText().toString());
        assertEquals("0:02 | <unknown>",
                ((TextView) list.getChildAt(0).findViewById(R.id.inflate_allsong_textsongArtisName_duration)).getText().toString());

        PlaybackManager playback = PlaybackManager.getInstance();
        list.getChildAt(0).performClick();
        assertFalse("tapped song plays", playback.isPaused());
        list.getChildAt(0).performClick();
        assertTrue("tapping the playing song pauses it", playback.isPaused());
        activity.findViewById(R.id.bottombar_play).performClick();
        assertFalse("the button toggles", playback.isPaused());

        activity.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(song.getPath(), playback.getSelectedSong().getPath());
        controller.pause().stop().destroy();

        MusicActivity again = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        again.findViewById(R.id.toolbar_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
