package tasks;

/** An action posted to the UI thread. */
public interface UiAction {
    /**
     * Runs on the UI thread, so it may touch views.
     */
    void run();
}
