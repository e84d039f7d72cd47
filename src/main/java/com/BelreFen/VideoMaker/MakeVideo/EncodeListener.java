package com.BelreFen.VideoMaker.MakeVideo;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;

import app.video.EncodingActivity;

class EncodeListener implements ExecuteCallback {
    final VideoMakerActivity activity;
    final int what;

    EncodeListener(VideoMakerActivity activity, int what) {
        this.activity = activity;
        this.what = what;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        // Dumps the last ffmpeg output to the log at error level for debugging before the result
        // is handled.
        Config.printLastCommandOutput(Log.ERROR);
        activity.hideProgress();
        // The result is handed off through enqueueUiAction rather than acting directly inside this
        // callback.
        EncodingActivity.enqueueUiAction(new EncodeCompletion(this, returnCode));
    }
}
