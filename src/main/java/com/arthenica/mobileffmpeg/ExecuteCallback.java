package com.arthenica.mobileffmpeg;

/** Receives the return code of an asynchronous FFmpeg execution, on the main thread. */
public interface ExecuteCallback {
    /**
     * executionId is the value executeAsync returned, or 0 for a task built without an id.
     */
    void apply(long executionId, int returnCode);
}
