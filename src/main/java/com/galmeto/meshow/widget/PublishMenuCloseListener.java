/*
 * Click listener that closes the menu by dismissing the dialog held in PublishDialog's dialog
 * field, the same call PublishMenuAdapter makes before each entry.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Closes the publish menu.
 */
class PublishMenuCloseListener implements View.OnClickListener {

    private final PublishDialog publishDialog;

    PublishMenuCloseListener(PublishDialog publishDialog) {
        this.publishDialog = publishDialog;
    }

    @Override
    public void onClick(View v) {
        publishDialog.dialog.dismiss();
    }
}
