/*
 * Hosts a DiscountControl on a full-screen page. The control is built in onCreate so that close
 * finishes the activity and retry opens payment outside a room. It reloads its data on every
 * resume and is released on destroy.
 */
package com.galmeto.meshow.goldtask;

import android.graphics.Color;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;

public class DiscountActivity extends BaseActivity {

    private DiscountControl control;

    @Override
    public StatusBarConfig getStatusBarConfig() {
        return new StatusBarConfig().setColor(Color.parseColor("#FF572B"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        control = new DiscountControl(findViewById(R.id.discount_root), this, false) {
            @Override
            public void onClose() {
                DiscountActivity.this.finish();
            }

            @Override
            public void onRetry() {
                // Retry first starts the roomless payment flow and then records an action event
                // with fixed codes.
                Util.startPaymentWithoutRoom(DiscountActivity.this);
                MeshowUtilActionEvent.insertFilteredParams("700", "70002", "1");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (control != null) control.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume rather than once refreshes the data whenever this page comes back
        // to the front, such as on return from the payment flow that retry opens.
        if (control != null) control.loadData();
    }
}
