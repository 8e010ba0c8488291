package com.galmeto.kkcommon.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Capture screen that IntentIntegrator starts for a QR / bar code scan. Decoding needs the camera
 * and a barcode decoder, which this build does not have, so the scan ends cancelled and
 * ScanUtil gets no contents.
 */
public class ScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
