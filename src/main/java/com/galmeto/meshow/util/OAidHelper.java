/*
 * Obtains the device's OAID through the MdidSdkHelper SDK and caches it in a single static
 * instance created by init. getOaid answers from the cache; while no value has arrived it starts
 * at most one request per second and returns null. A request first needs a certificate: the PEM
 * text is downloaded on a background pool thread and passed to InitCert, and only if that succeeds
 * does initSdk run. initSdk registers this object as the listener, and its onSupport stores the
 * result. Once the certificate is accepted, later requests go straight to initSdk.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class OAidHelper implements IIdentifierListener {

    /**
     * Set only by init; getOaid returns null until then.
     */
    static OAidHelper instance;
    /**
     * "notGot" marks that no identifier has been stored yet; onSupport replaces it with whatever
     * the supplier returns.
     */
    String oaid = "notGot";
    /**
     * Time of the last refresh in milliseconds; getOaid uses it to skip repeats within 1000 ms,
     * and onSupport sets it back to 0.
     */
    long lastRequestTime = 0;

    /**
     * Once true, requestOaid skips both fetching and installing the certificate.
     */
    private boolean certInitialized = false;

    public OAidHelper() {
        // Throws UnsatisfiedLinkError if the native library cannot be loaded, so init fails with
        // it.
        System.loadLibrary("msaoaidsec");
    }

    public boolean debugEnabled = false;

    public static String getOaid() {
        // Returns null while the app is in the background, without starting a request.
        if (!KKCommonApplication.getInstance().getForeground()) {
            return null;
        }
        if (instance == null) {
            return null;
        }
        if (!TextUtils.equals(instance.oaid, "notGot")) {
            return instance.oaid;
        } else {
            long nowTime = System.currentTimeMillis();
            // Example: a call at 10500 ms after one recorded at 10000 ms returns null without a
            // request, while one at 11000 ms refreshes again.
            if (nowTime - instance.lastRequestTime < 1000) {
                // 1秒内不重复请求
                return null;
            }
            // The identifier arrives later through onSupport, so this call still returns null.
            instance.refreshOaid(KKCommonApplication.getInstance());
            return null;
        }
    }

    public static void init() {
        instance = new OAidHelper();
    }

    /**
     * Loads the SDK's native library ahead of init, off the first request's path; a device or
     * build without it keeps going, and init then fails as before.
     */
    public static void preload() {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            Log.w("OAidHelper", "preload: " + e);
        }
    }

    /**
     * PEM text from the last successful download; while it is empty, requestOaid downloads it
     * again.
     */
    String certFile = "";

    private void fetchCert(Context context, boolean isSupport, boolean isBoot, boolean isUpdateVersion) {
        // certFile is stored before initCert, so a later request can reuse the text even if this
        // initialisation fails.
        fetchCertConfig(pem -> {
            certFile = pem;
            initCert(context, pem, () -> initSdkAfterCertFetch(context, isSupport, isBoot, isUpdateVersion));
        });
    }

    /**
     * This method and initSdkAfterCertFetch both just run initSdk; they only separate the
     * cached-certificate path from the downloaded-certificate path.
     */
    private void initSdkAfterCertInit(Context context, boolean isSupport, boolean isBoot, boolean isUpdateVersion) {
        initSdk(context, isSupport, isBoot, isUpdateVersion);
    }

    private void initSdkAfterCertFetch(Context context, boolean isSupport, boolean isBoot, boolean isUpdateVersion) {
        initSdk(context, isSupport, isBoot, isUpdateVersion);
    }

    void fetchCertConfig(Callback1<String> callback) {
        // Lowers the priority of the calling thread, which in the shown code is the pool thread
        // started by requestOaid.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection urlConnection = null;
        try {
            StringBuilder url = new StringBuilder(MeshowServerConfig.HTTP_SERVER_WEB_SHARE.getUrl());
            url.append("/share/mobile/config/com.galmeto.meshow.cert.pem");
            URL configurl = new URL(url.toString());
            Log.d("OAidHelper", "get configurl=" + configurl);

            urlConnection = (HttpURLConnection) configurl.openConnection();
            // Both directives ask servers and caches for a fresh copy of the certificate.
            urlConnection.addRequestProperty("Cache-Control", "no-cache");
            urlConnection.addRequestProperty("Cache-Control", "no-store");
            InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 1024);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line gets its newline back, since readLine strips it, so the PEM text keeps
                // its line structure.
                builder.append(line).append('\n');
            }
            callback.accept(builder.toString());
        } catch (Exception e) {
            // On any failure the callback is not invoked, so the request ends quietly and getOaid
            // keeps returning null until a later call retries.
            Log.e("OAidHelper", "Error in read oaid pem - " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    void initCert(Context context, String certContent, Callback0 callback) {
        try {
            // InitCert is wrapped in a catch for Error, so linkage errors from the SDK leave
            // certInitialized false.
            certInitialized = MdidSdkHelper.InitCert(context, certContent);
        } catch (Error error) {
            error.printStackTrace();
        }

        if (!certInitialized) {
            Log.w("OAidHelper", "getDeviceIds: cert init failed");
            // Returning here skips the callback, so initSdk is not called for this request.
            return;
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }

        callback.invoke();
    }

    void initSdk(Context context, boolean isSupport, boolean isBoot, boolean isUpdateVersion) {
        int errCode = 0;
        try {
            // If InitSdk throws an Error, errCode stays 0 and falls through to the unknown-code
            // branch.
            errCode = MdidSdkHelper.InitSdk(context, debugEnabled, isSupport, isBoot, isUpdateVersion, this);
        } catch (Error error) {
            error.printStackTrace();
        }
        IdSupplierImpl idSupplier = new IdSupplierImpl();

        // For each code logged as a failure, onSupport runs with a newly built IdSupplierImpl, so
        // oaid is overwritten with that supplier's value and lastRequestTime is cleared. The
        // delayed and sync-ok codes leave storing the result to the listener passed to InitSdk.
        if (errCode == 1008616) {
            Log.w("OAidHelper", "cert not init or check not pass");
            onSupport(idSupplier);
        } else if (errCode == 1008612) {
            Log.w("OAidHelper", "device not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008613) {
            Log.w("OAidHelper", "failed to load config file");
            onSupport(idSupplier);
        } else if (errCode == 1008611) {
            Log.w("OAidHelper", "manufacturer not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008615) {
            Log.w("OAidHelper", "sdk call error");
            onSupport(idSupplier);
        } else if (errCode == 1008614) {
            Log.d("OAidHelper", "result delay (async)");
        } else if (errCode == 1008610) {
            Log.d("OAidHelper", "result ok (sync)");
        } else {
            Log.w("OAidHelper", "getDeviceIds: unknown code: " + errCode);
        }
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        if (_supplier == null) {
            Log.w("OAidHelper", "onSupport: supplier is null");
            return;
        }
        // 获取接口是否支持
        _supplier.isSupported();
        // 获取OAID是否限制追踪
        _supplier.isLimited();
        // 获取OAID
        oaid = _supplier.getOAID();
        // Clearing the timestamp lets the next getOaid refresh at once if the stored value is
        // still "notGot".
        lastRequestTime = 0;
        Log.i("kkdev", "oaid get:" + oaid);
    }

    public void requestOaid(Context context, boolean isSupport, boolean isBoot, boolean isUpdateVersion) {
        // Takes one of three paths: downloads the certificate on the pool when none is cached,
        // installs the cached text on this thread, or goes straight to initSdk once the
        // certificate is installed.
        if (!certInitialized) {
            if (TextUtils.isEmpty(certFile)) {
                KKThreadPool.getInstance().execute(() -> fetchCert(context, isSupport, isBoot, isUpdateVersion));
            } else {
                initCert(context, certFile, () -> initSdkAfterCertInit(context, isSupport, isBoot, isUpdateVersion));
            }
        } else {
            initSdk(context, isSupport, isBoot, isUpdateVersion);
        }
    }

    public void refreshOaid(Context context) {
        // Records the time before requesting, which the one-second check in getOaid relies on.
        lastRequestTime = System.currentTimeMillis();
        requestOaid(context, true, false, false);
    }

}
