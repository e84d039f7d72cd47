/*
 * Callback that receives a chosen color as a single int.
 */
package com.BelreFen.VideoMaker.MakeVideo.edit.color;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
