package com.BelreFen.VideoMaker.MakeVideo.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cropper.CropGridView;
import cropper.GestureImageView;

/**
 * The photo area of the editor: the photo, which the user moves and zooms, under its grid. The
 * photo either fills the area or fits inside it; a new bitmap keeps the last choice.
 */
public class CropperView extends FrameLayout {
    private final GestureImageView mImageView;
    private final CropGridView mGridView;
    /**
     * This starts false, so a photo fits inside the area until fillImage is called.
     */
    private boolean fill;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new GestureImageView(context);
        mGridView = new CropGridView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The grid is added second, so it is drawn over the photo.
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureImageView getImageView() {
        return mImageView;
    }

    public CropGridView getGridView() {
        return mGridView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap is set before the reset, so fill or fit is worked out for the new bitmap.
        mImageView.setImageBitmap(bitmap);
        mImageView.resetImage(fill);
    }

    public void fillImage() {
        fill = true;
        mImageView.resetImage(true);
    }

    public void fitImage() {
        fill = false;
        mImageView.resetImage(false);
    }
}
