package tasks;

/** The steps of one ExportTask run: before, the work itself, after, and cancellation. */
public class ExportCallback {
    /**
     * Stored for subclasses; this class itself never reads it.
     */
    protected final Object tag;

    public ExportCallback(Object tag) {
        this.tag = tag;
    }

    /**
     * ExportTask calls this on the calling thread before any work starts.
     */
    public void onPreExecute() {}

    /** Runs off the UI thread. */
    public void onSuccess() {}

    public void onPostExecute() {}

    public void onCancelRequested(boolean manual) {}
}
