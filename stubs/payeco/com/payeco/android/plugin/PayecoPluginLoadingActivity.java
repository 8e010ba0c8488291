// Stand-in for the Payeco payment plugin (com.payeco.android.plugin), not served here.
package com.payeco.android.plugin;

import android.app.Activity;
import android.os.Bundle;

/**
 * The plugin's payment screen, started with the order ("upPay.Req"). The plugin isn't here: the
 * screen closes at once, nothing is paid, and no pay-end broadcast is sent.
 */
public class PayecoPluginLoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
