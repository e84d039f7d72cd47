/*
 * Adds ffmpeg progress reporting to BaseVideoActivity. mobile-ffmpeg's global statistics callback
 * fires off the main thread, so each snapshot is wrapped in a Callable on a static queue. A static
 * Runnable drains that queue every 250 ms on pollHandler, where updateTimeProgress or
 * updateExecutionProgress turns the snapshot into the progress dialog's message. The expected
 * order is onEncodingStarted to reset state and open the dialog, then startTimeTracking or
 * startExecutionTracking to register the callbacks. onDestroy stops polling and removes the
 * callbacks.
 */
package app.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.arthenica.mobileffmpeg.AsyncFFmpegExecuteTask;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFmpegExecution;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EncodingActivity extends BaseVideoActivity
{
    private static String logTag;
    /**
     * Static and concurrent because callback threads add to it while the polling thread removes
     * from it; it outlives any one activity.
     */
    protected static final Queue<Callable<Object>> callbackQueue;
    /**
     * Created in the static block with new Handler(), so it is bound to the looper of the thread
     * that first loads this class, and that thread must have one.
     */
    protected static final Handler pollHandler;
    protected static final Runnable pollRunnable;
    /**
     * Expected output length in milliseconds and the divisor for time progress; callers must set
     * it first, as the constructor leaves it at 0.
     */
    public int totalDurationMillis;
    /**
     * True until updateExecutionProgress records a baseline execution count.
     */
    public boolean firstUpdate;
    /**
     * Latest snapshot, written and read only in actions run from the queue.
     */
    private Statistics statistics;
    private int initialExecutionCount;

    public EncodingActivity() {
        super();
        this.totalDurationMillis = 0;
        this.firstUpdate = true;
        this.initialExecutionCount = 0;
    }

    public static void enqueueUiAction(final Callable<Object> action) {
        EncodingActivity.callbackQueue.add(action);
    }

    public static void executeFfmpeg(final ExecuteCallback callback, final String command) {
        // Runs the command on the AsyncTask thread pool and returns at once; callback gets the
        // result.
        new AsyncFFmpegExecuteTask(command, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void enableLogForwarding() {
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(final LogMessage logMessage) {
                // Every ffmpeg log line is logged at error level under tag d.
                Log.e(EncodingActivity.logTag, logMessage.getText());
            }
        });
    }

    public void listenTimeProgress() {
        // Config holds one statistics callback, so this method and listenExecutionProgress replace
        // each other, and the last one registered sets the progress mode.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {
                // The snapshot is stored by the queued action, not here, so the field changes only
                // on the polling thread.
                enqueueUiAction(new Callable<Object>() {
                    @Override
                    public Void call() {
                        EncodingActivity.this.statistics = newStatistics;
                        EncodingActivity.this.updateTimeProgress();
                        return null;
                    }
                });
            }
        });
    }

    public void listenExecutionProgress() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {
                enqueueUiAction(new Callable<Object>() {
                    @Override
                    public Void call() {
                        EncodingActivity.this.statistics = newStatistics;
                        EncodingActivity.this.updateExecutionProgress();
                        return null;
                    }
                });
            }
        });
    }

    protected void resetProgress() {
        // Hides the progress dialog at once.
        this.hideProgress();
        enqueueUiAction(new Callable<Object>() {
            @Override
            public Void call() {
                return null;
            }
        });
    }

    public void startTimeTracking() {
        Log.e(EncodingActivity.logTag, "Video Tab Activated");
        this.enableLogForwarding();
        this.listenTimeProgress();
    }

    public void startExecutionTracking() {
        Log.e(EncodingActivity.logTag, "Video Tab Activated");
        this.enableLogForwarding();
        this.listenExecutionProgress();
    }

    protected void onEncodingStarted(final String message) {
        // Clearing the last snapshot and ffmpeg's counters keeps an earlier run's time from
        // showing. Because showProgress toggles, a dialog already open is closed here instead of
        // reopened.
        if (this.statistics != null) {
            this.statistics = null;
        }
        Config.resetStatistics();
        this.showProgress(message);
        this.firstUpdate = true;
    }

    protected void updateExecutionProgress() {
        if (this.statistics == null) {
            return;
        }
        // listExecutions returns the asynchronous executions still running.
        final List<FFmpegExecution> executions = FFmpeg.listExecutions();
        if (this.firstUpdate) {
            // The execution count at the first update is the baseline; progress is how many have
            // finished since then, for example 4 at start and 1 left gives 75%. With none listed
            // yet there is no baseline, and the next update takes it.
            this.initialExecutionCount = executions.size();
            this.firstUpdate = executions.isEmpty();
        }
        if (this.firstUpdate) {
            return;
        }
        final int finished = this.initialExecutionCount - executions.size();
        Log.e(EncodingActivity.logTag, String.format("update: ffmpegExecutions: current = " + finished + ", sum = " + this.initialExecutionCount + ", percent = %d", finished * 100 / this.initialExecutionCount));
        // The log line uses integer division while the message rounds half up, so 2 of 3 finished
        // logs 66 but shows 67%.
        this.updateProgressMessage(String.format("Encoding video: %s%%", new BigDecimal(finished).multiply(new BigDecimal(100)).divide(new BigDecimal(this.initialExecutionCount), 0, RoundingMode.HALF_UP).toString()));
    }

    protected void updateTimeProgress() {
        if (this.statistics == null) {
            return;
        }
        final int timeInMilliseconds = this.statistics.getTime();
        // Snapshots with no elapsed time yet leave the message unchanged.
        if (timeInMilliseconds > 0) {
            Log.e(EncodingActivity.logTag, "update: timeInMilliseconds = " + timeInMilliseconds + ", ffmpegExecutions = " + this.totalDurationMillis);
            // Progress is elapsed time divided by the expected total duration, which must not be 0;
            // values above 100 are capped below.
            final String percent = new BigDecimal(timeInMilliseconds).multiply(new BigDecimal(100)).divide(new BigDecimal(this.totalDurationMillis), 0, RoundingMode.HALF_UP).toString();
            Log.e(EncodingActivity.logTag, String.format("update: %% %s", percent));
            Object shownPercent;
            // 4500 ms of 9000 gives 50, while 9300 ms gives 103.33, which rounds to 103 and is
            // shown as 100.
            if (Integer.parseInt(percent) > 100) {
                shownPercent = 100;
            }
            else {
                shownPercent = percent;
            }
            this.updateProgressMessage(String.format("Encoding video: %s%%", shownPercent));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drains the queue that the ffmpeg callbacks fill, for as long as the screen lives.
        this.startProgressPolling();
    }

    public void startProgressPolling() {
        // The first drain runs 250 ms later. Each call adds another pending post of the same
        // runnable, and removeCallbacks clears all of them.
        EncodingActivity.pollHandler.postDelayed(EncodingActivity.pollRunnable, 250L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Actions still in the static queue are kept, and they run once polling starts again in a
        // later instance.
        EncodingActivity.pollHandler.removeCallbacks(EncodingActivity.pollRunnable);
        // The callbacks are global and hold this activity, so they go with it.
        Config.enableLogCallback(null);
        Config.enableStatisticsCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static {
        EncodingActivity.logTag = "d";
        callbackQueue = new ConcurrentLinkedQueue<Callable<Object>>();
        pollHandler = new Handler();
        // drains queued UI actions, then reschedules itself every 250 ms
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                Callable<Object> callable;
                do {
                    // Drains until the queue is empty; a failing action is logged and the rest
                    // still run.
                    callable = callbackQueue.poll();
                    if (callable != null) {
                        try {
                            callable.call();
                        }
                        catch (Exception ex) {
                            Log.e(EncodingActivity.logTag, String.format("Running UI action received error.%s.", ex.getMessage()));
                        }
                    }
                } while (callable != null);
                // Reposting at the end keeps the loop going until onDestroy removes it.
                pollHandler.postDelayed(this, 250L);
            }
        };
    }
}
