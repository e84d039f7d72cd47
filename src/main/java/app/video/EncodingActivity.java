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
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EncodingActivity extends BaseVideoActivity
{
    private static String logTag2;
    protected static final Queue<Callable<Object>> callbackQueue;
    protected static final Handler pollHandler;
    protected static final Runnable pollRunnable;
    public int totalExecutions;
    public boolean firstUpdate;
    private Statistics statistics;
    private int initialExecutionCount;

    public EncodingActivity() {
        super();
        this.totalExecutions = 0;
        this.firstUpdate = true;
        this.initialExecutionCount = 0;
    }

    public static void enqueueUiAction(final Callable<Object> action) {
        EncodingActivity.callbackQueue.add(action);
    }

    public static void executeFfmpeg(final ExecuteCallback callback, final String command) {
        // The thread-pool executor lets several commands run at once, not one by one on the serial
        // default.
        new AsyncFFmpegExecuteTask(command, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void enableLogForwarding() {
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(final LogMessage logMessage) {
                Log.e(EncodingActivity.logTag2, logMessage.getText());
            }
        });
    }

    public void listenTimeProgress() {
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(final Statistics newStatistics) {
                // The statistics callback runs off the main thread, so the update is queued and
                // applied by the polling runnable on the handler's thread.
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
        // Registering this replaces the time-based listener, since the config holds one statistics
        // callback at a time.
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
        this.hideProgress();
        enqueueUiAction(new Callable<Object>() {
            @Override
            public Void call() {
                return null;
            }
        });
    }

    public void startTimeTracking() {
        Log.e(EncodingActivity.logTag2, "Video Tab Activated");
        this.enableLogForwarding();
        this.listenTimeProgress();
    }

    public void startExecutionTracking() {
        Log.e(EncodingActivity.logTag2, "Video Tab Activated");
        this.enableLogForwarding();
        this.listenExecutionProgress();
    }

    protected void onEncodingStarted(final String s) {
        if (this.statistics != null) {
            this.statistics = null;
        }
        Config.resetStatistics();
        this.showProgress(s);
        this.firstUpdate = true;
    }

    protected void updateExecutionProgress() {
        if (this.statistics == null) {
            return;
        }
        final List<FFmpegExecution> c = FFmpeg.listExecutions();
        if (this.firstUpdate) {
            // The execution count at the first update is the baseline; progress is how many have
            // finished since then, for example 4 at start and 1 left gives 75%. With none listed
            // yet there is no baseline, and the next update takes it.
            this.initialExecutionCount = c.size();
            this.firstUpdate = c.isEmpty();
        }
        if (this.firstUpdate) {
            return;
        }
        final int n = this.initialExecutionCount - c.size();
        Log.e(EncodingActivity.logTag2, String.format("update: ffmpegExecutions: current = " + n + ", sum = " + this.initialExecutionCount + ", percent = %d", n * 100 / this.initialExecutionCount));
        // Rounding mode 4 is half-up with no decimals.
        this.updateProgressMessage(String.format("Encoding video: %s%%", new BigDecimal(n).multiply(new BigDecimal(100)).divide(new BigDecimal(this.initialExecutionCount), 0, 4).toString()));
    }

    protected void updateTimeProgress() {
        if (this.statistics == null) {
            return;
        }
        final int e = this.statistics.getTime();
        if (e > 0) {
            Log.e(EncodingActivity.logTag2, "update: timeInMilliseconds = " + e + ", ffmpegExecutions = " + this.totalExecutions);
            // Progress is elapsed time divided by totalExecutions, so that field must hold the
            // expected total duration and must not be 0; values above 100 are capped below.
            Object o = new BigDecimal(e).multiply(new BigDecimal(100)).divide(new BigDecimal(this.totalExecutions), 0, 4).toString();
            Log.e(EncodingActivity.logTag2, String.format("update: %% %s", o));
            Object n;
            if (Integer.parseInt((String)o) > 100) {
                n = 100;
            }
            else {
                n = o;
            }
            o = String.format("Encoding video: %s%%", n);
            this.updateProgressMessage((String)o);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drains the queue that the ffmpeg callbacks fill, for as long as the screen lives.
        this.startProgressPolling();
    }

    public void startProgressPolling() {
        EncodingActivity.pollHandler.postDelayed(EncodingActivity.pollRunnable, 250L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        EncodingActivity.logTag2 = "d";
        callbackQueue = new ConcurrentLinkedQueue<Callable<Object>>();
        // This handler binds to the looper of the thread that loads the class, so the class must
        // first be touched on the main thread.
        pollHandler = new Handler();
        // drains queued UI actions, then reschedules itself every 250 ms
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                Callable<Object> callable;
                do {
                    callable = callbackQueue.poll();
                    if (callable != null) {
                        try {
                            // Each action's error is logged and skipped, so one failure does not
                            // stop the rest of the queue or the polling.
                            callable.call();
                        }
                        catch (Exception ex) {
                            Log.e(EncodingActivity.logTag2, String.format("Running UI action received error.%s.", ex.getMessage()));
                        }
                    }
                } while (callable != null);
                // It reschedules itself with no end, so onDestroy must remove it.
                pollHandler.postDelayed(this, 250L);
            }
        };
    }
}
