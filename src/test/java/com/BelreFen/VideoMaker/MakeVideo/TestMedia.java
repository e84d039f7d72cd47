package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Test media made with ffmpeg, and waiting for background work. */
final class TestMedia {
    /**
     * Static helpers only, never instantiated.
     */
    private TestMedia() {}

    /** A rotation other than 0 is stored as a phone stores it, the picture kept as it was taken. */
    static File video(File dir, String name, int width, int height, int seconds, int rotation) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // The frame rate is fixed at 25, so 2 s gives 50 frames. The rotate tag goes on the first
        // video stream, and -y overwrites an earlier file.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height + ":duration=" + seconds + ":rate=25",
                "-pix_fmt", "yuv420p", "-metadata:s:v:0", "rotate=" + rotation, file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return file;
    }

    /** Runs the main looper until the condition holds (at most a minute). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 100 ms. The looper runs each round so background results are delivered.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
