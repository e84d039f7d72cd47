/*
 * Runs one FFmpeg command on an AsyncTask worker thread through Config.runFFmpeg, then hands the
 * return code and the execution id to an optional callback. Every constructor leads to the one
 * taking an id and an argument array; those without an id use 0.
 */
package com.arthenica.mobileffmpeg;

import android.os.AsyncTask;

public class AsyncFFmpegExecuteTask extends AsyncTask<Void, Integer, Integer> {

    private final Long executionId;
    private final String[] arguments;
    private final ExecuteCallback executeCallback;

    /**
     * The string is split into arguments by FFmpeg.parseArguments.
     */
    public AsyncFFmpegExecuteTask(final long executionId, final String execution, final ExecuteCallback callback) {
        this(executionId, FFmpeg.parseArguments(execution), callback);
    }

    public AsyncFFmpegExecuteTask(final long executionId, final String[] execution, final ExecuteCallback callback) {
        this.executionId = executionId;
        this.arguments = execution;
        this.executeCallback = callback;
    }

    public AsyncFFmpegExecuteTask(final String execution, final ExecuteCallback callback) {
        this(FFmpeg.parseArguments(execution), callback);
    }

    public AsyncFFmpegExecuteTask(final String[] execution, final ExecuteCallback callback) {
        this(0, execution, callback);
    }

    @Override
    protected Integer doInBackground(final Void... none) {
        // The returned Integer goes to onPostExecute, which AsyncTask runs on the main thread once
        // this has finished.
        return Config.runFFmpeg(executionId, arguments);
    }

    @Override
    protected void onPostExecute(final Integer rc) {
        // With a null callback the return code is simply dropped.
        if (executeCallback != null) {
            executeCallback.apply(executionId, rc);
        }
    }

}
