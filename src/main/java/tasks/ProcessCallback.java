package tasks;

/** Work run off the UI thread by BaseVideoActivity.startExport, then its completion on the UI thread. */
public interface ProcessCallback {
    void onSuccess();

    /**
     * Runs on the UI thread; cancelled says whether the export was stopped.
     */
    void onFinished(boolean cancelled);
}
