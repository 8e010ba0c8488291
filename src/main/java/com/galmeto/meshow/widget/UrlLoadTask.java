/*
 * AsyncTask that uses only the first URL. Its background step downloads to a .part file when there
 * is no cached file, renames it into place and decodes it. onPostExecute then sets the bitmap on
 * the main thread or calls the view's listener.
 */
package com.galmeto.meshow.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture of a CircleDownloadImageView into the cache (named by the URL's hash, and
 * reused when already there), decodes it and shows it; a failure is told to the view's listener.
 */
class UrlLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final CircleDownloadImageView view;

    UrlLoadTask(CircleDownloadImageView view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only urls[0] is used; for example, a hashCode of -12345 gives the file avatar_-12345.
        File file = new File(view.getContext().getCacheDir(), "avatar_" + urls[0].hashCode());
        try {
            if (!file.exists()) {
                HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
                // The final name appears only after a complete download, so an interrupted copy
                // never passes as cached.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at end of stream, and the loop copies in 8 KB chunks.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // The connection closes whether the copy finished or threw.
                    conn.disconnect();
                }
                // A failed rename gives null, which onPostExecute reports as a load failure.
                if (!part.renameTo(file)) {
                    return null;
                }
            }
            // decodeFile gives null for data it cannot decode, which is also reported as a
            // failure.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (view.listener != null) {
            view.listener.onLoadFailed();
        }
    }
}
