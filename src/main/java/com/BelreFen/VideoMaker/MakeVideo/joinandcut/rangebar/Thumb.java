/*
 * Draws one handle of the range bar in one of two modes fixed by the constructor: image mode, when
 * circleSize, activeColor and inactiveColor are all -1, draws a normal or pressed bitmap plus a
 * time label; otherwise it draws a filled circle. The owning view moves it with setX, toggles
 * press and release on touch and feeds setDisplayValue, while ConnectingLine reads getX and
 * getBitmapHeight to span the gap between two thumbs.
 */
package com.BelreFen.VideoMaker.MakeVideo.joinandcut.rangebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import app.sticker.BitmapUtils;
import app.sticker.TimeFormatter;

import com.BelreFen.VideoMaker.MakeVideo.R;

/**
 * Class representing the thumb (pin image) drawn on the RangeBar View.
 * Contains the functionality to draw the bitmap at the given position on the canvas.
 */
class Thumb  {

    private final float y;
    private final float bitmapHalfWidth;
    private final float bitmapHalfHeight;
    private final float pressedHalfWidth;
    private final float pressedHalfHeight;

    private final float touchRadius;

    private float x;
    private int thumbSize ;
    private boolean pressed = false;

    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;

    private Paint normalPaint;
    private Paint pressedPaint;
    private float circleRadius;
    private int activeColor;
    private int inactiveColor;

    private boolean imageMode;
    private Resources resources;
    private boolean mirrored =true;

    private int displayValue;
    private Paint textPaint;
    private int firstImageId;
    private int secondImageId;

    Thumb(Context context, boolean mirrored,
          float y, int activeColor, int inactiveColor, float circleSize,
          int normalId, int pressedId) {

        this.resources=context.getResources();
        this.mirrored=mirrored;

        // Both bitmaps are passed to BitmapUtils.resize with thumbSize and half of it, both here
        // and in setImages.
        thumbSize = (int) resources.getDimension(R.dimen.height_skee_merge_video);

        this.normalBitmap = BitmapFactory.decodeResource(resources, normalId);
        this.normalBitmap = BitmapUtils.resize(normalBitmap, thumbSize, thumbSize/2);
        this.pressedBitmap = BitmapFactory.decodeResource(resources, pressedId);
        this.pressedBitmap = BitmapUtils.resize(pressedBitmap, thumbSize, thumbSize/2);

        // -1 marks a value as not given; image mode needs all three to be -1, and if any one is
        // set the thumb uses circle mode, with defaults filling the others.
        if(circleSize == -1 && activeColor == -1 && inactiveColor == -1) {
            imageMode = true;
        }else{
            imageMode = false;


            if (circleSize == -1)
                this.circleRadius = TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                                context.getResources().getDisplayMetrics());
            else {
                this.circleRadius = TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleSize,
                                context.getResources().getDisplayMetrics());
            }

            if (activeColor == -1) {
                this.activeColor = 0xFF33B5E5;
            } else {
                this.activeColor = activeColor;
            }

            if (inactiveColor == -1) {
                this.inactiveColor = 0xFF33B5E5;
            } else {
                this.inactiveColor = inactiveColor;
            }

            this.normalPaint = new Paint();
            normalPaint.setColor(this.activeColor);
            normalPaint.setAntiAlias(true);
            this.pressedPaint = new Paint();
            pressedPaint.setColor(this.inactiveColor);
            pressedPaint.setAntiAlias(true);
        }

        // These halves are final and measured from the constructor's bitmaps; setImages does not
        // recompute them, so draw keeps centering with these sizes.
        bitmapHalfWidth = normalBitmap.getWidth() / 2f;
        bitmapHalfHeight = normalBitmap.getHeight()/ 2f;
        pressedHalfWidth = pressedBitmap.getWidth() / 2f;
        pressedHalfHeight = pressedBitmap.getHeight()/ 2f;

        // The touch radius is at least 24 dp: circleSize -1 gives 24 dp and 30 gives 30 dp; the
        // float is cast to int first, so 30.7 gives 30.
        this.touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) Math.max(24, circleSize),
                context.getResources().getDisplayMetrics());

        // Starting x at half the bitmap width puts the bitmap's left edge at 0 until the view
        // calls setX.
        this.x = bitmapHalfWidth;
        this.y = y;

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(25);
    }

    void draw(Canvas canvas) {

        if(imageMode){

            Bitmap loadBitmap;
            if (pressed) {
                loadBitmap = pressedBitmap;
            } else {
                loadBitmap = normalBitmap;
            }

            float drawingX;
            float drawingY;

            float textX;
            float textY;

            if (pressed) {
                drawingX = x - pressedHalfWidth;
                drawingY = this.y - pressedHalfHeight;
                textPaint.setColor(resources.getColor(R.color.colorAccent));
                canvas.drawBitmap(loadBitmap, drawingX, drawingY, null);
                // When mirrored, the label starts at the bitmap's right edge and sits 24 px below
                // its top; otherwise it starts one bitmap width left of the bitmap and sits 24 px
                // above its bottom.
                textX = mirrored ? drawingX + loadBitmap.getWidth() : drawingX - loadBitmap.getWidth();
                textY = !mirrored ? drawingY + loadBitmap.getHeight() - 24 : drawingY + 24;
            }else{
                drawingX = x - bitmapHalfWidth;
                drawingY = this.y - bitmapHalfHeight;
                textPaint.setColor(Color.WHITE);
                canvas.drawBitmap(loadBitmap, drawingX, drawingY, null);
                textX = mirrored ? drawingX + loadBitmap.getWidth() : drawingX - loadBitmap.getWidth();
                textY = !mirrored ? drawingY + loadBitmap.getHeight() - 24 : drawingY + 24;
            }

            canvas.drawText(TimeFormatter.formatMinutesSecondsTenths(displayValue),textX,textY,textPaint);
        }else {
            // The radius is the same in both states; only the paint changes, pressedPaint carrying
            // inactiveColor and normalPaint carrying activeColor.
            canvas.drawCircle(x, this.y, this.pressed ? this.circleRadius : circleRadius,
                    this.pressed ? pressedPaint : normalPaint);
        }
    }

    float getHalfWidth() {
        return bitmapHalfWidth;
    }

    public int getBitmapHeight() {
        return this.normalBitmap.getHeight();
    }

    float getX() {
        return x;
    }

    /**
     * The hit area is a square of side 2 × touchRadius around the centre, not a circle, so a touch
     * offset by touchRadius on both axes still counts.
     */
    boolean isTouching(float touchX, float touchY) {
        return Math.abs(touchX - this.x) <= touchRadius
                && Math.abs(touchY - this.y) <= touchRadius;
    }

    void setX(float x) {
        this.x = x;
    }

    boolean isPressed() {
        return pressed;
    }

    void press() {
        this.pressed = true;
    }

    void release() {
        this.pressed = false;
    }

    void setDisplayValue(int value){
        // Stores 100 times the input, e.g. 7 becomes 700, which draw passes to
        // formatMinutesSecondsTenths.
        displayValue = value*100;
    }

    public void setImages(int firstImage, int secondImage) {
        // Reloads only when firstImage differs from the last one, so a call that changes only
        // secondImage keeps the old pressed bitmap; the ids start at 0, so the first call with a
        // non-zero id reloads.
        if(firstImageId!= firstImage){
            firstImageId=firstImage;
            secondImageId=secondImage;

            this.normalBitmap = BitmapFactory.decodeResource(resources, firstImageId);
            this.normalBitmap = BitmapUtils.resize(normalBitmap, thumbSize, thumbSize/2);
            this.pressedBitmap = BitmapFactory.decodeResource(resources, secondImageId);
            this.pressedBitmap = BitmapUtils.resize(pressedBitmap, thumbSize, thumbSize/2);
        }
    }
}
