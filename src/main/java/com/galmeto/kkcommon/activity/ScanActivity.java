package com.galmeto.kkcommon.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Capture screen that ScanUtil hands to IntentIntegrator for a QR / bar code scan:
 * zxing-android-embedded's CaptureActivity (camera preview, decoding, the result handed back
 * to the caller's onActivityResult).
 */
public class ScanActivity extends CaptureActivity {
}
