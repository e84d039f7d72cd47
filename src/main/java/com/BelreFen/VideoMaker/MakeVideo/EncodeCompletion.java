/*
 * Handles the end of an ffmpeg run once EncodingActivity.enqueueUiAction executes it. On return
 * code 0 it forwards the listener's request code (111, 112 or 113) to the activity's main-thread
 * handler as an empty message. Any other code is only logged. The Callable result is always null.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.util.Log;

import java.util.concurrent.Callable;

class EncodeCompletion implements Callable<Object> {
    final int returnCode;
    final EncodeListener listener;

    EncodeCompletion(EncodeListener listener, int returnCode) {
        this.listener = listener;
        this.returnCode = returnCode;
    }

    public Object call() {
        // A return code of 0 is ffmpeg's success code; every other value takes the logging branch
        // below.
        if (returnCode == 0) {
            Log.e(VideoMakerActivity.LOG_TAG, "Encode completed successfully; playing video.");
            int msgId = 0;
            // Only known request codes are forwarded to the UI handler
            switch (listener.what) {
                case 111:
                    msgId = 111;
                    break;
                case 112:
                    msgId = 112;
                    break;
                case 113:
                    msgId = 113;
                    break;
                // An unknown request code returns early, so no handler message is sent and nothing
                // is played.
                default:
                    return null;
            }
            listener.activity.handler.sendEmptyMessage(msgId);
        } else {
            Log.e(VideoMakerActivity.LOG_TAG, String.format("Encode failed with rc=%d", returnCode));
        }
        return null;
    }
}
