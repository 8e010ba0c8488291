// Stand-in for libPAG (org.libpag), served only with device libraries.
package org.libpag;

import android.graphics.Bitmap;

/** An image to put into a PAG file in place of one of its own. */
public class PAGImage {
    private final Bitmap bitmap;

    private PAGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
