package com.BelreFen.VideoMaker.MakeVideo.dialog;

import android.content.Context;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Asks before leaving a screen. In exit mode the choice is exit or stay; otherwise it is exit or
 * save first. Exit calls onDone, the other button onFinish.
 */
public class ConfirmDialog {
    private final Context context;
    private IConfirm listener;
    private boolean exitMode;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setExitMode(boolean exitMode) {
        this.exitMode = exitMode;
    }

    public void setListener(IConfirm listener) {
        this.listener = listener;
    }

    /**
     * setListener must be called first, because either button calls the listener without a check.
     */
    public MaterialDialog show() {
        return new MaterialDialog.Builder(context)
                .content(exitMode ? R.string.confirm_exit : R.string.confirm_exit_unsaved)
                .positiveText(R.string.exit)
                .negativeText(exitMode ? R.string.cancel : R.string.save)
                .onPositive((dialog, which) -> listener.onDone())
                .onNegative((dialog, which) -> listener.onFinish())
                .show();
    }
}
