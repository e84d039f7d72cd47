package app.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap loading, scaling and saving.
 */
public class BitmapUtils {

    /** A null bitmap stays null. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** JPEG for a .jpg or .jpeg path, PNG for any other; failures are only logged. */
    public static void saveBitmap(String path, Bitmap bitmap) {
        String lower = path.toLowerCase();
        // The quality of 100 below matters only for JPEG; PNG is lossless and ignores it.
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e("BitmapUtils", "save " + path + ": " + e.getMessage());
        }
    }

    /** The file's bitmap, or null when it can't be decoded. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The file's bitmap scaled to a square of the given width, so that every image of the slide
     * video has one size; null when it can't be decoded.
     */
    public static Bitmap loadScaledBitmap(String path, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A width of 0 or less returns the bitmap as decoded. Both sides become width, so a
        // non-square image is stretched, not cropped.
        if (bitmap == null || width <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, width, true);
    }

    /** The bitmap at most 512 px on its longer side, for the blurred background. */
    public static Bitmap createPreview(Bitmap bitmap) {
        // The bitmap must not be null. For example, 2000 x 1000 becomes 512 x 256, and 300 x 200
        // keeps its size.
        return scaleToSize(bitmap, Math.min(512, Math.max(bitmap.getWidth(), bitmap.getHeight())));
    }

    /** The bitmap at 1/factor of its size; a null bitmap stays null. */
    public static Bitmap downscale(Bitmap bitmap, int factor) {
        if (bitmap == null) return null;
        // Each side is at least 1 px: 1000 x 750 by 4 gives 250 x 187, and 3 x 3 by 4 gives 1 x 1.
        return resize(bitmap, Math.max(1, bitmap.getWidth() / factor), Math.max(1, bitmap.getHeight() / factor));
    }

    /** Scaled so that its longer side is size pixels, keeping its shape; a null bitmap stays null. */
    public static Bitmap scaleToSize(Bitmap bitmap, int size) {
        if (bitmap == null) return null;
        // For example, size 512 on 2048 x 1536 gives a scale of 0.25 and a result of 512 x 384.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return resize(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    /** The middle square of the bitmap at 128 x 128 px; a null bitmap stays null. */
    public static Bitmap toThumbnail(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, 128, 128);
    }

    /** Turned clockwise by degrees (negative: anticlockwise). */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 swaps the width and height.
        return transformed(bitmap, matrix);
    }

    /** Mirrored left to right. */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return transformed(bitmap, matrix);
    }

    /** Mirrored top to bottom. */
    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1f, -1f);
        return transformed(bitmap, matrix);
    }

    private static Bitmap transformed(Bitmap bitmap, Matrix matrix) {
        // The filter flag smooths the result. A turn that isn't a multiple of 90 grows the bitmap
        // to hold the turned corners.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
