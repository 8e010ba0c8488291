// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served here.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/** Images and texts that replace or cover the animation's images, by image key. */
public class SVGADynamicEntity {

    final ConcurrentHashMap<String, Bitmap> dynamicImages = new ConcurrentHashMap<>();
    final HashMap<String, String> dynamicTexts = new HashMap<>();
    final HashMap<String, TextPaint> dynamicTextPaints = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImages.put(forKey, bitmap);
    }

    /** Downloads the image in the background; it shows from the first frame drawn after. */
    public void setDynamicImage(final String url, final String forKey) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        dynamicImages.put(forKey, bitmap);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // the sprite keeps its own image
            }
        }, "SVGADynamicImage").start();
    }

    public synchronized void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicTexts.put(forKey, text);
        dynamicTextPaints.put(forKey, textPaint);
    }
}
