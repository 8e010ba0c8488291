/*
 * A click listener that closes the host dialog through dismissDialog; host must be assigned first.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class DynamicVideoDetailCloseClick implements View.OnClickListener {
    DynamicVideoDetailDialog host;

    /**
     * Closes the detail dialog.
     */
    public void onClick(View view) {
        this.host.dismissDialog();
    }
}
