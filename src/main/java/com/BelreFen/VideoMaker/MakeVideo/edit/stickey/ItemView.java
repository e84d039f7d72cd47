/*
 * Pairs a view with a bitmap; text and textColor start unset and are filled in separately.
 */
package com.BelreFen.VideoMaker.MakeVideo.edit.stickey;

import android.graphics.Bitmap;
import android.view.View;

public class ItemView {
    public View view;
    public Bitmap bm;
    public String text;
    public int textColor;

    public ItemView(View view, Bitmap bm) {
        this.view = view;
        this.bm = bm;
    }

}
