/*
 * Turns camera bitmaps into JPEG files. saveBitmapAndScan and composeAndSave both write through
 * the private save, which first makes any missing parent folders, and saveBitmapAndScan then
 * broadcasts the file so the media scanner indexes it. scaleBitmapFromFile reads a stored picture
 * in two decoding passes, one for the size and one at a reduced sample, and then scales to the
 * exact size asked for. No state is shared, and each bitmap made inside is recycled unless it is
 * the one returned.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the id-card application: saving a shot as JPEG (and telling the media scanner),
 * scaling a saved picture, and putting the two sides of a card on one page.
 */
public class ApplyBitmapUtils {

    /** Writes the bitmap as JPEG at path and has the media scanner pick it up. */
    public static boolean saveBitmapAndScan(Context context, Bitmap bitmap, String path, int quality) {
        if (!save(bitmap, path, quality)) {
            return false;
        }
        // The scan broadcast goes out only after save has fully written and closed the file, so
        // the scanner never sees a partial JPEG.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return true;
    }

    /** Decodes the picture at path scaled to width x height; null when it can't be read. */
    public static Bitmap scaleBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Doubles the sample while one more halving still leaves both sides at or above the
        // target, so the decode is never smaller than asked: a 4000x3000 file for 1000x750 gives
        // sample 4 (1000x750), because 8 would give 500x375.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        // The filtered scale always yields exactly width x height, stretching the picture when its
        // aspect ratio differs.
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        // createScaledBitmap can return the same object when the size already matches, and
        // recycling it then would destroy the result.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * Draws the front above the back, both centred, on a white page of width x height and writes
     * it as JPEG to path.
     */
    public static boolean composeAndSave(Bitmap front, Bitmap back, int width, int height, String path) {
        // RGB_565 has no alpha channel, which suits an opaque white page and takes half the memory
        // of ARGB_8888.
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        // The leftover height is split into three equal gaps: above, between and below the two
        // sides. For a page 1000 high with sides 300 high each, gap is 133, the front starts at
        // 133, and the back starts at 566 and ends at 866.
        int gap = (height - front.getHeight() - back.getHeight()) / 3;
        canvas.drawBitmap(front, (width - front.getWidth()) / 2f, gap, null);
        canvas.drawBitmap(back, (width - back.getWidth()) / 2f, gap * 2 + front.getHeight(), null);
        // The page is recycled whether or not the write worked, since only the file outlives this
        // call.
        boolean saved = save(page, path, 100);
        page.recycle();
        return saved;
    }

    private static boolean save(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A folder that cannot be made shows up below as the stream failing to open, which ends in
        // false.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // try-with-resources closes the stream on every path. compress returns false when encoding
        // fails, and an IOException from opening or closing also ends in false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.e("ApplyBitmapUtils", "save failed: " + e.getMessage());
            return false;
        }
    }
}
