package app.video;

import tasks.ExportCallback;
import tasks.ProcessCallback;
import tasks.ExportTask;
import tasks.UiAction;

class ExportStarter implements UiAction {
    final BaseVideoActivity activity;
    final ProcessCallback listener;
    
    ExportStarter(final BaseVideoActivity videoEditingActivity,
            final ProcessCallback callback) {
        this.activity = videoEditingActivity;
        this.listener = callback;
    }

    @Override
    public void run() {
        final BaseVideoActivity videoEdit = this.activity;
        // A fresh task is made on each export, since the previous one may already have run and
        // cannot be run again.
        videoEdit.exportTask = new ExportTask();
        this.activity.exportTask.execute(new ExportCallback[]{new ExportProgressListener(this, null)});
    }
}
