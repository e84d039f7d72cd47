/*
 * Relays ExportTask lifecycle events to the ProcessCallback held by ExportStarter. Success is
 * passed on as onSuccess, and the end of execution as onFinished, with whether the activity's
 * current export task was cancelled.
 */
package app.video;

import tasks.ExportCallback;

class ExportProgressListener extends ExportCallback {
    final ExportStarter starter;

    ExportProgressListener(final ExportStarter exportStarter, final Object tag) {
        super(tag);
        this.starter = exportStarter;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onCancelRequested(final boolean manual) {
        super.onCancelRequested(manual);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        this.starter.listener.onSuccess();
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        this.starter.listener.onFinished(this.starter.activity.exportTask.isCancelled());
    }
}
