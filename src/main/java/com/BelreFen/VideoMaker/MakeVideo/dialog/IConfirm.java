/*
 * Declares two no-argument callbacks, onDone and onFinish, for a caller to implement.
 */
package com.BelreFen.VideoMaker.MakeVideo.dialog;

public interface IConfirm {
    void onDone();

    void onFinish();
}
