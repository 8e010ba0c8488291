// Stand-in for the Payeco payment plugin (com.payeco.android.plugin), not served here.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The plugin's payment screen, started with the order ("upPay.Req", key=value pairs). The plugin
 * isn't here: nothing is paid, the screen sends the order's pay-end broadcast ("PayEndAction") with
 * a cancelled answer ("upPay.Rsp") and closes.
 */
public class PayecoPluginLoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String req = getIntent().getStringExtra("upPay.Req");
        String action = req == null ? null : Uri.parse("payeco://plugin?" + req).getQueryParameter("PayEndAction");
        if (action != null) {
            sendBroadcast(new Intent(action).setPackage(getPackageName())
                    .putExtra("upPay.Rsp", "{\"respCode\":\"0002\",\"respDesc\":\"Payment cancelled\",\"Status\":0}"));
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
