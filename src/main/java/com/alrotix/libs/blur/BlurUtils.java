package com.alrotix.libs.blur;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of the (2 * radius + 1) pixels around it, across and then
 * down, with the edge pixels repeated past the edges.
 */
public class BlurUtils {

    /**
     * Blurs into the given bitmap when canReuseInBitmap is set and it is mutable, else into a copy,
     * and returns the one blurred. A radius below 1 leaves the pixels as they are.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // A copy is always mutable ARGB_8888, whatever the source's config, and the source is left
        // untouched.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The early return may hand back the unblurred copy, not the original.
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two int buffers of w * h each; a 1000 x 1000 bitmap takes about 4 MB apiece.
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass writes its rows as columns, so the second pass blurs down and turns the
        // pixels back.
        blurRows(pixels, turned, w, h, radius);
        blurRows(turned, pixels, h, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
        // For example, radius 2 averages a window of 5 pixels.
        int size = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window is centred on x = 0, with the edge pixel counted once for each
            // position past the edge.
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.max(0, Math.min(w - 1, i))];
                // The alpha channel uses >>> so it stays 0..255 instead of going negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // out is written transposed: row x of out, of length h. Integer division rounds
                // each channel down.
                out[x * h + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // Slides the window one pixel: the pixel leaving on the left is removed and the
                // one entering on the right is added, both clamped to the row.
                int gone = in[row + Math.max(0, x - radius)];
                int next = in[row + Math.min(w - 1, x + radius + 1)];
                a += (next >>> 24) - (gone >>> 24);
                r += ((next >> 16) & 0xff) - ((gone >> 16) & 0xff);
                g += ((next >> 8) & 0xff) - ((gone >> 8) & 0xff);
                b += (next & 0xff) - (gone & 0xff);
            }
        }
    }
}
