package com.arthenica.mobileffmpeg;

import android.os.AsyncTask;

public class a_2 extends AsyncTask<Void, Integer, Integer> {

    private final Long c;
    private final String[] a;
    private final b_2 b;

    /**
     * The string is split into arguments by c_2.d.
     */
    public a_2(final long executionId, final String execution, final b_2 callback) {
        this(executionId, c_2.d(execution), callback);
    }

    public a_2(final long executionId, final String[] execution, final b_2 callback) {
        this.c = executionId;
        this.a = execution;
        this.b = callback;
    }

    public a_2(final String execution, final b_2 callback) {
        this(c_2.d(execution), callback);
    }

    public a_2(final String[] execution, final b_2 callback) {
        // Executions built without an id get id 0.
        this(0, execution, callback);
    }

    @Override
    protected Integer doInBackground(final Void... none) {
        // Runs off the main thread. AsyncTask delivers the result to onPostExecute on the main
        // thread.
        return Config.d(c, a);
    }

    @Override
    protected void onPostExecute(final Integer rc) {
        // The callback is optional; with null, the result is dropped.
        if (b != null) {
            b.a(c, rc);
        }
    }

}
