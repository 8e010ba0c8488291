// Stand-in for the China Unicom pay SDK (com.unicom.dcLoader), not served here.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The Unicom pay SDK. Its pay service isn't here: every payment is answered, on the main thread,
 * as cancelled (flag 3), so nothing is paid.
 */
public class Utils {

    /** The result flag of a cancelled payment. */
    public static final int FLAG_CANCEL = 3;

    private static final Utils INSTANCE = new Utils();

    /** How a value-added payment is charged. */
    public enum VacMode {
        single, monthly
    }

    /** Told how a payment ended: flag 1 paid, 2 failed (error says why), 3 cancelled. */
    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int resultcode, String error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String cpCode, String cpId, String company,
            String phone, String game, UnipayPayResultListener listener) {
    }

    public void setBaseInfo(Context context, boolean otherPays, boolean callbackIsIp, String callbackUrl) {
    }

    public void pay(Context context, String vacCode, String customCode, String props, String money,
            String orderId, String userId, VacMode mode, UnipayPayResultListener listener) {
        cancelled(vacCode, listener);
    }

    public void payOnline(Context context, String payCode, String type, String orderId, UnipayPayResultListener listener) {
        cancelled(payCode, listener);
    }

    private void cancelled(String code, UnipayPayResultListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.PayResult(code, FLAG_CANCEL, 0, null));
        }
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }
}
