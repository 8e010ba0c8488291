// Stand-in for Luban (top.zibin.luban), not served here.
package top.zibin.luban;

import java.io.File;

/** Told, on the main thread, about each image of a launch. */
public interface OnCompressListener {

    void onStart();

    /** The compressed file (or the image itself when it was left as it is). */
    void onSuccess(File file);

    void onError(Throwable e);
}
