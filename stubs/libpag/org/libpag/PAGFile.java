// Stand-in for libPAG (org.libpag), served only with device libraries.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A PAG animation file. Decoding PAG needs the native engine, which isn't here: a file that
 * exists loads as an animation with no frames (nothing plays); one that doesn't gives null.
 */
public class PAGFile {
    private final String path;
    private final Map<Integer, PAGImage> replacedImages = new HashMap<>();

    private PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            // Only opening the asset is checked; libPAG also decodes it and gives null for data
            // that isn't PAG.
            return new PAGFile("assets://" + fileName);
        } catch (IOException e) {
            return null;
        }
    }

    public String path() {
        return path;
    }

    /** Puts image in place of the file's editable image at index (null puts the original back). */
    public void replaceImage(int editableIndex, PAGImage image) {
        if (image == null) {
            replacedImages.remove(editableIndex);
        } else {
            replacedImages.put(editableIndex, image);
        }
    }
}
