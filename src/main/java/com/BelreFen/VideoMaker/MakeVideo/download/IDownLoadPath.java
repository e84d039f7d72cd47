/*
 * Receives a download's outcome: the saved file path on success, or onCancel on failure.
 */
package com.BelreFen.VideoMaker.MakeVideo.download;

public interface IDownLoadPath {
    void onCompleted(String path);

    void onCancel();
}
