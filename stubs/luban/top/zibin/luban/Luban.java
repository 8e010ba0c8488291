// Stand-in for Luban (top.zibin.luban), not served here.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses images into JPEG files in the app's cache: an image is scaled down by a power of two
 * until its longer side is at most 1280 px and saved at quality 60. Images no larger than the
 * ignore size, or refused by the filter, are handed back as they are.
 */
public class Luban {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreKb = 100;
    private CompressionPredicate filter;
    private OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Starts a compression request. */
    public static Luban with(Context context) {
        return new Luban(context);
    }

    /** Adds one image. */
    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    /** Adds several images. */
    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    /** Images of at most this many KB are not compressed. */
    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        filter = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener l) {
        listener = l;
        return this;
    }

    /** Compresses the images one after another in the background. */
    public void launch() {
        // The paths are copied and kept, so a second launch compresses the same images again;
        // Luban removes each one as it is queued.
        final List<String> todo = new ArrayList<>(paths);
        for (final String path : todo) {
            EXECUTOR.execute(() -> {
                post(() -> listener.onStart());
                try {
                    File result = compress(path);
                    post(() -> listener.onSuccess(result));
                } catch (Exception e) {
                    post(() -> listener.onError(e));
                }
            });
        }
    }

    private void post(Runnable r) {
        if (listener != null) {
            mainHandler.post(r);
        }
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.exists()) {
            throw new IOException("no image at " + path);
        }
        if ((filter != null && !filter.apply(path)) || source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + path);
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
