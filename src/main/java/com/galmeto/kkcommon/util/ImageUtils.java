/*
 * blurBitmap shrinks a bitmap and runs a separable box blur on its pixel array: a horizontal pass,
 * then a vertical pass, and the pair runs twice. saveBase64ToFile decodes text to bytes and writes
 * them out, creating the folders on the way. It reports any failure as false instead of throwing.
 */
package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers: a soft blur for backgrounds, and writing a Base64 picture to a file.
 */
public class ImageUtils {

    /**
     * Half the window size: each output pixel averages up to 17 neighbours along the pass, 8 on
     * each side plus itself.
     */
    private static final int RADIUS = 8;

    /**
     * A blurred copy of the bitmap: scaled down to a quarter, box-blurred twice and returned at
     * that size (the blur hides the lost detail).
     */
    public static Bitmap blurBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Integer quarter with a minimum of 1, so 400x300 becomes 100x75 and a 3x2 bitmap becomes
        // 1x1.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        // copy gives a mutable ARGB_8888 bitmap separate from source, which setPixels needs; the
        // source bitmap is never changed.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, true);
            boxBlur(pixels, w, h, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] px, int w, int h, boolean horizontal) {
        int[] out = new int[px.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut off at the edges and n counts only real pixels, so at i 0 it
                // covers positions 0 to 8 and n is 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = px[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would turn an
                    // alpha of 255 into -1.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Results go into out, not px, so later pixels in this pass still average the
                // unblurred input.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        System.arraycopy(out, 0, px, 0, px.length);
    }

    /** Decodes the Base64 text and writes it to the path; false when either step fails. */
    public static boolean saveBase64ToFile(String base64, String path) {
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return true;
        } catch (Exception e) {
            Log.logError("ImageUtils", "save base64 to " + path, e);
            return false;
        }
    }
}
