/*
 * Loads a MediaStore mini thumbnail and rotates it by a right angle when one is given.
 */
package com.BelreFen.VideoMaker.MakeVideo.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

public class GalleryUtility {

    /**
     * angle is a rotation in degrees; the thumbnail is always requested as MINI_KIND.
     */
    public static Bitmap getThumbnailBitmap(Context context, int id, int angle) {
        Bitmap thumbnailBitmap = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Decodes at half the width and height, which is a quarter of the pixels.
        bmOptions.inSampleSize = 2;

        try {
            thumbnailBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, bmOptions);
            Bitmap rotatedBitmap = rotateImage(thumbnailBitmap, angle);
            // rotateImage returns null for angle 0, so the unrotated thumbnail is kept.
            if (rotatedBitmap != null) {
                thumbnailBitmap = rotatedBitmap;
            }
        }catch (Exception e){
            return null;
        }
        return thumbnailBitmap;
    }

    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        // Any other non-zero angle, such as 45, keeps the identity matrix, so the result is an
        // unrotated copy.
        if(angle==90){
            matrix.postRotate(90);
        }else if(angle==180){
            matrix.postRotate(180);
        }else if(angle==270){
            matrix.postRotate(270);
        }
        // Create a new bitmap from source with the matrix applied
        Bitmap rotatedBitmap = null;
        if (angle != 0) {
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return rotatedBitmap;
    }
}
