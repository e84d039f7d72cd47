package com.arthenica.mobileffmpeg;

import android.os.AsyncTask;

public class AsyncFFmpegExecuteTask extends AsyncTask<Void, Integer, Integer> {

    private final Long c;
    private final String[] a;
    private final ExecuteCallback b;

    /**
     * The string is split into arguments by FFmpeg.d.
     */
    public AsyncFFmpegExecuteTask(final long executionId, final String execution, final ExecuteCallback callback) {
        this(executionId, FFmpeg.d(execution), callback);
    }

    public AsyncFFmpegExecuteTask(final long executionId, final String[] execution, final ExecuteCallback callback) {
        this.c = executionId;
        this.a = execution;
        this.b = callback;
    }

    public AsyncFFmpegExecuteTask(final String execution, final ExecuteCallback callback) {
        this(FFmpeg.d(execution), callback);
    }

    public AsyncFFmpegExecuteTask(final String[] execution, final ExecuteCallback callback) {
        // Executions built without an id get id 0.
        this(0, execution, callback);
    }

    @Override
    protected Integer doInBackground(final Void... none) {
        // Runs off the main thread. AsyncTask delivers the result to onPostExecute on the main
        // thread.
        return Config.runFFmpeg(c, a);
    }

    @Override
    protected void onPostExecute(final Integer rc) {
        // The callback is optional; with null, the result is dropped.
        if (b != null) {
            b.apply(c, rc);
        }
    }

}
