/*
 * Starts a ZXing IntentIntegrator scan and handles what it returns. startScan opens ScanActivity
 * as the capture screen with a fixed list of formats. The launching Activity forwards its
 * onActivityResult arguments to handleActivityResult, which reads the scanned text and passes any
 * non-empty result to UrlChecker.INSTANCE.handleUrl.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galmeto.kkcommon.activity.ScanActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScanUtil {
    /**
     * Safe to call with any activity result: other request codes and cancelled scans give null or
     * empty contents, which are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        String scanResult = parseScanResult(requestCode, resultCode, resultIntent);
        if (!TextUtils.isEmpty(scanResult)) {
            UrlChecker.INSTANCE.handleUrl(scanResult);
        }
    }
    public static void startScan(Activity activity) {
        final IntentIntegrator integrator = new IntentIntegrator(activity);
        // QR codes plus the common one-dimensional product and industrial barcode formats.
        List<String> list = Collections.unmodifiableList(Arrays.asList(
                IntentIntegrator.QR_CODE, IntentIntegrator.UPC_A, IntentIntegrator.UPC_E, IntentIntegrator.EAN_8, IntentIntegrator.EAN_13, IntentIntegrator.CODE_39, IntentIntegrator.CODE_93, IntentIntegrator.CODE_128, IntentIntegrator.ITF, IntentIntegrator.RSS_14, IntentIntegrator.RSS_EXPANDED
        ));
        integrator.setDesiredBarcodeFormats(list);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }

    public static String parseScanResult(int requestCode, int resultCode, Intent resultIntent) {
        // parseActivityResult returns null when requestCode is not the integrator's. A cancelled
        // scan gives a result whose contents are null.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,resultCode, resultIntent);
        if (scanResult != null)
            return scanResult.getContents();
        return null;
    }
}
