// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served here.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads .svga animations from an address or from the app's assets, in the background, and answers
 * on the main thread. Reads the zlib-packed binary movie and the zip with a json movie.spec (or
 * movie.binary) and its png images.
 */
public class SVGAParser {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Told once, on the main thread, with the animation or that it couldn't be read. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Downloads and reads the animation at url. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        parse(url, callback);
    }

    /** Same as decodeFromURL with the address given as text. */
    public void o〇0〇8o〇(String url, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try {
                answer(fromUrl(new URL(url)), callback);
            } catch (Exception e) {
                answer(null, callback);
            }
        });
    }

    /** Reads the animation stored in the app's assets under assetName. */
    public void decodeFromAssets(String assetName, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = context.getAssets().open(assetName)) {
                answer(decode(readAll(in)), callback);
            } catch (Exception e) {
                answer(null, callback);
            }
        });
    }

    public void parse(URL url, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try {
                answer(fromUrl(url), callback);
            } catch (Exception e) {
                answer(null, callback);
            }
        });
    }

    /** Same as decodeFromAssets. */
    public void parse(String assetName, ParseCompletion callback) {
        decodeFromAssets(assetName, callback);
    }

    private void answer(SVGAVideoEntity entity, ParseCompletion callback) {
        mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    /**
     * Every call downloads the file again and keeps nothing on disk. SVGAPlayer caches downloaded
     * animations.
     */
    private static SVGAVideoEntity fromUrl(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try (InputStream in = connection.getInputStream()) {
            return decode(readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            return decodeZip(data);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IOException("truncated svga data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        SVGAVideoEntity entity = new SVGAVideoEntity();
        readMovie(new Proto(out.toByteArray()), entity, null);
        return entity;
    }

    private static SVGAVideoEntity decodeZip(byte[] data) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory() && !entry.getName().contains("..")) {
                    String name = entry.getName();
                    files.put(name.substring(name.lastIndexOf('/') + 1), readAll(zip));
                }
            }
        }
        SVGAVideoEntity entity = new SVGAVideoEntity();
        if (files.containsKey("movie.binary")) {
            readMovie(new Proto(files.get("movie.binary")), entity, files);
        } else if (files.containsKey("movie.spec")) {
            readSpec(new JSONObject(new String(files.get("movie.spec"), StandardCharsets.UTF_8)), entity, files);
        } else {
            throw new IOException("no movie in svga zip");
        }
        return entity;
    }

    private static void putImage(SVGAVideoEntity entity, String key, byte[] bytes, Map<String, byte[]> files) {
        if (files != null && files.containsKey(new String(bytes, StandardCharsets.UTF_8) + ".png")) {
            bytes = files.get(new String(bytes, StandardCharsets.UTF_8) + ".png");
        }
        android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            entity.images.put(key, bitmap);
        }
    }

    // --- json movie.spec ---

    private static void readSpec(JSONObject spec, SVGAVideoEntity entity, Map<String, byte[]> files) throws Exception {
        JSONObject movie = spec.optJSONObject("movie");
        if (movie != null) {
            JSONObject viewBox = movie.optJSONObject("viewBox");
            if (viewBox != null) {
                entity.viewBoxWidth = (float) viewBox.optDouble("width", 0);
                entity.viewBoxHeight = (float) viewBox.optDouble("height", 0);
            }
            entity.fps = movie.optInt("fps", 20);
            entity.frames = movie.optInt("frames", 0);
        }
        JSONObject images = spec.optJSONObject("images");
        if (images != null) {
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                byte[] png = files.get(images.optString(key) + ".png");
                if (png != null) {
                    putImage(entity, key, png, null);
                }
            }
        }
        JSONArray sprites = spec.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject jsonSprite = sprites.getJSONObject(i);
            SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
            sprite.imageKey = jsonSprite.optString("imageKey");
            JSONArray frames = jsonSprite.optJSONArray("frames");
            for (int f = 0; frames != null && f < frames.length(); f++) {
                JSONObject jsonFrame = frames.getJSONObject(f);
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                frame.alpha = (float) jsonFrame.optDouble("alpha", 0);
                JSONObject layout = jsonFrame.optJSONObject("layout");
                if (layout != null) {
                    float x = (float) layout.optDouble("x", 0);
                    float y = (float) layout.optDouble("y", 0);
                    frame.layout.set(x, y, x + (float) layout.optDouble("width", 0), y + (float) layout.optDouble("height", 0));
                }
                JSONObject t = jsonFrame.optJSONObject("transform");
                if (t != null) {
                    setTransform(frame, (float) t.optDouble("a", 1), (float) t.optDouble("b", 0), (float) t.optDouble("c", 0),
                            (float) t.optDouble("d", 1), (float) t.optDouble("tx", 0), (float) t.optDouble("ty", 0));
                }
                sprite.frames.add(frame);
            }
            entity.sprites.add(sprite);
        }
    }

    private static void setTransform(SVGAVideoEntity.Frame frame, float a, float b, float c, float d, float tx, float ty) {
        frame.transform.setValues(new float[]{a, c, tx, b, d, ty, 0f, 0f, 1f});
    }

    // --- binary movie (protocol buffers) ---

    private static void readMovie(Proto p, SVGAVideoEntity entity, Map<String, byte[]> files) throws IOException {
        while (p.more()) {
            int tag = p.tag();
            switch (tag >>> 3) {
                case 2: {
                    Proto params = p.message();
                    while (params.more()) {
                        int t = params.tag();
                        switch (t >>> 3) {
                            case 1: entity.viewBoxWidth = params.float32(); break;
                            case 2: entity.viewBoxHeight = params.float32(); break;
                            case 3: entity.fps = (int) params.varint(); break;
                            case 4: entity.frames = (int) params.varint(); break;
                            default: params.skip(t);
                        }
                    }
                    break;
                }
                case 3: {
                    Proto image = p.message();
                    String key = null;
                    byte[] bytes = null;
                    while (image.more()) {
                        int t = image.tag();
                        if (t >>> 3 == 1) {
                            key = new String(image.bytes(), StandardCharsets.UTF_8);
                        } else if (t >>> 3 == 2) {
                            bytes = image.bytes();
                        } else {
                            image.skip(t);
                        }
                    }
                    if (key != null && bytes != null) {
                        putImage(entity, key, bytes, files);
                    }
                    break;
                }
                case 4:
                    entity.sprites.add(readSprite(p.message()));
                    break;
                // Other movie fields are skipped, audio entries included, so this stub plays no
                // sound, unlike SVGAPlayer.
                default:
                    p.skip(tag);
            }
        }
    }

    private static SVGAVideoEntity.Sprite readSprite(Proto p) throws IOException {
        SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
        while (p.more()) {
            int tag = p.tag();
            if (tag >>> 3 == 1) {
                sprite.imageKey = new String(p.bytes(), StandardCharsets.UTF_8);
            } else if (tag >>> 3 == 2) {
                sprite.frames.add(readFrame(p.message()));
            } else {
                p.skip(tag);
            }
        }
        return sprite;
    }

    private static SVGAVideoEntity.Frame readFrame(Proto p) throws IOException {
        SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
        while (p.more()) {
            int tag = p.tag();
            switch (tag >>> 3) {
                case 1:
                    frame.alpha = p.float32();
                    break;
                case 2: {
                    float[] v = p.floats(4);
                    frame.layout.set(v[0], v[1], v[0] + v[2], v[1] + v[3]);
                    break;
                }
                case 3: {
                    float[] v = p.floats(6);
                    setTransform(frame, v[0], v[1], v[2], v[3], v[4], v[5]);
                    break;
                }
                // Clip paths and shapes are skipped, so a frame here carries only its alpha,
                // layout and transform, unlike SVGAPlayer.
                default:
                    p.skip(tag);
            }
        }
        return frame;
    }

    /** Reads the fields of one protocol buffers message. */
    private static final class Proto {
        private final byte[] data;
        private int pos;
        private final int end;

        Proto(byte[] data) {
            this(data, 0, data.length);
        }

        private Proto(byte[] data, int start, int end) {
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean more() {
            return pos < end;
        }

        int tag() throws IOException {
            return (int) varint();
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("truncated varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("bad varint");
        }

        float float32() throws IOException {
            if (pos + 4 > end) {
                throw new IOException("truncated float");
            }
            int bits = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16 | (data[pos + 3] & 0xff) << 24;
            pos += 4;
            return Float.intBitsToFloat(bits);
        }

        Proto message() throws IOException {
            int length = (int) varint();
            if (length < 0 || pos + length > end) {
                throw new IOException("truncated message");
            }
            Proto inner = new Proto(data, pos, pos + length);
            pos += length;
            return inner;
        }

        byte[] bytes() throws IOException {
            Proto inner = message();
            byte[] out = new byte[inner.end - inner.pos];
            System.arraycopy(data, inner.pos, out, 0, out.length);
            return out;
        }

        /** A message whose fields 1..count are floats; absent ones stay 0. */
        float[] floats(int count) throws IOException {
            float[] values = new float[count];
            Proto inner = message();
            while (inner.more()) {
                int tag = inner.tag();
                int field = tag >>> 3;
                if (field >= 1 && field <= count && (tag & 7) == 5) {
                    values[field - 1] = inner.float32();
                } else {
                    inner.skip(tag);
                }
            }
            return values;
        }

        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: message(); break;
                case 5: pos += 4; break;
                default: throw new IOException("unknown wire type");
            }
        }
    }
}
