/*
 * Copies the asset named like the target file onto the target path in 8 KB chunks off the main
 * thread, then asks the installer for it on the UI thread.
 */
package com.galmeto.meshow.fillmoney;

import com.galmeto.meshow.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the Alipay plugin APK that the app carries in its assets at AppConfig.alipayApkPath, then
 * offers it to the installer. Without that asset nothing is installed.
 */
class ApkDownloadThread extends Thread {

    private final AlipayActivity activity;
    private final InstallHelper install;

    ApkDownloadThread(AlipayActivity activity, InstallHelper install) {
        this.activity = activity;
        this.install = install;
    }

    @Override
    public void run() {
        File target = new File(AppConfig.alipayApkPath);
        // The target's folders are created first so the FileOutputStream can open.
        target.getParentFile().mkdirs();
        try (InputStream in = activity.getAssets().open(target.getName());
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // A failed or half-written copy is deleted and the installer is not started.
            target.delete();
            return;
        }
        // Reached only after try-with-resources has closed both streams, so the installer gets a
        // complete file.
        activity.runOnUiThread(() -> install.install(target.getPath()));
    }
}
