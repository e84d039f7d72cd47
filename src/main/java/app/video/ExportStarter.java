/*
 * Main-thread action that starts an export: each run puts a fresh ExportTask on the activity,
 * replacing the previous one, and executes it with a listener that reports back to the stored
 * callback.
 */
package app.video;

import tasks.ProcessCallback;
import tasks.ExportTask;
import tasks.UiAction;

class ExportStarter implements UiAction {
    final BaseVideoActivity activity;
    final ProcessCallback listener;
    
    ExportStarter(final BaseVideoActivity activity,
            final ProcessCallback callback) {
        this.activity = activity;
        this.listener = callback;
    }

    @Override
    public void run() {
        this.activity.exportTask = new ExportTask();
        this.activity.exportTask.execute(new ExportProgressListener(this, null));
    }
}
