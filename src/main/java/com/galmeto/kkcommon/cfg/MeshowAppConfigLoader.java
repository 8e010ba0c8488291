/*
 * Downloads the app config JSON on a background thread, saves it to a file in the cache directory,
 * reads it back as one string and parses it into the shared config held by AppConfig. A caller
 * constructs the loader and then calls setListener with a non-null listener, which starts the
 * thread. run builds the URL from the share server address, the fixed language and the pre-release
 * flag. After a parse it asks the routed KKService, if one is found, to reset its home tabs, then
 * calls the listener. Any failure is only logged, and the listener is then not called.
 */
package com.galmeto.kkcommon.cfg;

import android.content.Context;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MeshowAppConfigLoader extends Thread {

    private final static String TAG = MeshowAppConfigLoader.class.getSimpleName();

    /**
     * Fixed language part of the config file name, with no setter.
     */
    private final String language = "zh_CN";
    private String configFilePath;
    private Context context;

    public interface ConfigLoadListener {
        void onConfigLoaded(MeshowAppConfig mConfig);
    }

    private ConfigLoadListener listener;

    public MeshowAppConfigLoader(Context context) {

        this.context = context;
        // Each download overwrites this one file, since FileOutputStream is opened without append.
        this.configFilePath = context.getCacheDir().getPath() + "/meshow_config.txt";

        Log.logInfo(TAG, "loadFilePath:" + configFilePath);
    }

    /**
     * Joins lines with no separator, since readLine drops the line terminators. On an I/O error it
     * prints the trace and returns whatever was read, possibly an empty string. The static lock
     * serializes reads across all instances.
     */
    public static synchronized String readFile(File file) {
        Log.logInfo(TAG, "parseLocalData:" + file.getAbsolutePath());
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String str;
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.logTaskMessage(TAG, "buffer = " + sb);

        return sb.toString();
    }

    /**
     * Starts the download only for a non-null listener. A Thread can be started once, so a second
     * call with a non-null listener throws IllegalThreadStateException.
     */
    public void setListener(ConfigLoadListener listener) {
        this.listener = listener;

        Log.logInfo(TAG, "listener ==" + listener);
        if (listener != null)
            start();
    }

    @Override
    public void run() {
        Log.logInfo(TAG, "=================run===");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        try {
            StringBuilder urlString = new StringBuilder(MeshowServerConfig.HTTP_SERVER_WEB_SHARE.getUrl());
            urlString.append("/share/mobile/config/config_a_");
            urlString.append(language);
            if(ReleaseConfig.isPreRelease) {
                urlString.append("_test");
            }
            // For example, with isPreRelease set the path ends in config_a_zh_CN_test.json,
            // otherwise in config_a_zh_CN.json.
            urlString.append(".json");
            URL url = new URL(urlString.toString());
            Log.logTaskMessage(TAG, "get configurl=" + url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("Cache-Control", "no-cache");
            urlConnection.addRequestProperty("Cache-Control", "no-store");
            InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 1024);
            out = new BufferedOutputStream(new FileOutputStream(configFilePath), 1024);
            int b;

            // Copies one byte at a time; the 1024-byte buffers on both streams keep each read and
            // write from going to the network or disk directly.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.flush();
            out.close();

            Log.logInfo(TAG, urlString.toString() + "download ok ");
            File file = new File(configFilePath);
            if (file.exists()) {
                String data = readFile(file);
                MeshowAppConfig mConfig = AppConfig.getInstance().getConfig();
                // Parsing targets the instance held by AppConfig, the same object later handed to
                // the listener.
                mConfig.parseConfig(context,data);
                KKService service = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
                if(service != null){
                    service.resetHomeTabManager();
                }

                // The callback runs on this background thread, not on the thread that called
                // setListener.
                if (listener != null)
                    listener.onConfigLoaded(mConfig);
            } else {
                Log.logWarning(TAG, "download complete but file not exists");
            }

        } catch (Exception e) {
            Log.logWarning(TAG, "Error in configFile - " + e);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.logWarning(TAG, "Error in downloadBitmap - " + e);
                }
            }
        }
    }
}
