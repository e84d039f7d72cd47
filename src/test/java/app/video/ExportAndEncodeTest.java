/*
 * Tests two background paths. BaseVideoActivity.startExport must run its work off the main thread
 * and bring the completion back onto it. EncodingActivity.executeFfmpeg runs FFmpeg commands and
 * reports each return code. Results arrive by posting to the main looper, so both tests poll with
 * idleUntil, which runs queued main-looper tasks between sleeps.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.sticker.BitmapUtils;
import app.sticker.FfmpegCommands;

import com.BelreFen.VideoMaker.MakeVideo.AboutActivity;
import com.arthenica.mobileffmpeg.FFmpeg;

import host.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tasks.ProcessCallback;

@RunWith(RobolectricTestRunner.class)
public class ExportAndEncodeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Waits at most 600 × 50 ms = 30 s, idling the main looper each round so posted callbacks run;
     * the final assert fails the test if the condition never held.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void exportRunsTheWorkOffTheUiThreadThenTheCompletionOnIt() throws InterruptedException {
        BaseVideoActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> steps = new ArrayList<>();
        // The test runs on Robolectric's main thread, so comparing against it tells the UI thread
        // from the worker.
        Thread ui = Thread.currentThread();
        activity.startExport(new ProcessCallback() {
            @Override
            public void onSuccess() {
                // Each step records which thread ran it; the expected list requires the work off
                // the main thread and the completion on it.
                steps.add(Thread.currentThread() == ui ? "work on ui" : "work");
            }

            @Override
            public void onFinished(boolean cancelled) {
                steps.add(Thread.currentThread() == ui ? "finished" : "finished off ui");
            }
        });
        idleUntil(() -> steps.size() == 2);
        assertEquals(List.of("work", "finished"), steps);
    }

    @Test
    public void ffmpegCommandsRunThroughEncodingActivity() throws Exception {
        // A 64x48 solid image, saved as JPEG, is the input for the good encode.
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        String jpg = new File(folder.getRoot(), "still.jpg").getPath();
        BitmapUtils.saveBitmap(jpg, image);
        String mp4 = new File(folder.getRoot(), "out.mp4").getPath();

        // -1 means not yet reported; the wait treats any non-negative value as a reported code.
        AtomicInteger good = new AtomicInteger(-1);
        AtomicInteger broken = new AtomicInteger(-1);
        EncodingActivity.executeFfmpeg((id, rc) -> good.set(rc), FfmpegCommands.imageToVideo(jpg, mp4, 1.0f, 64));
        // The input file does not exist, so this run must end with a non-zero code.
        EncodingActivity.executeFfmpeg((id, rc) -> broken.set(rc), "-i " + folder.getRoot() + "/missing.jpg " + mp4 + ".mp4");
        idleUntil(() -> good.get() >= 0 && broken.get() >= 0);

        assertEquals(0, good.get());
        // Reads the output back: the width must match the 64px source and the duration must be at
        // least 900 ms.
        Media.Info info = Media.probe(mp4);
        assertEquals(64, info.width);
        assertTrue(info.durationMs >= 900);
        assertNotEquals(0, broken.get());
        // Once both callbacks have run, FFmpeg must list no executions.
        assertEquals(0, FFmpeg.listExecutions().size());
    }
}
