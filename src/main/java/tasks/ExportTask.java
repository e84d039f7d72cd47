package tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs each callback's work off the UI thread, then its after step on the UI thread.
 */
public class ExportTask {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public void execute(final ExportCallback... callbacks) {
        // Every callback's before step runs, on the caller's thread, before any work is queued.
        for (ExportCallback callback : callbacks) callback.onPreExecute();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // All callbacks work one after another on one pooled thread. The after steps are
            // posted only once all are done.
            for (ExportCallback callback : callbacks) callback.onSuccess();
            uiHandler.post(() -> {
                for (ExportCallback callback : callbacks) callback.onPostExecute();
            });
        });
    }

    /** Nothing cancels an export once it has started. */
    public boolean isCancelled() {
        return false;
    }
}
