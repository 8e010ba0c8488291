/*
 * Builds an explicit intent for the binding screen on the layout's context, marks it with a true
 * "shareLayout" extra, and starts it.
 */
package com.galmeto.meshow.widget;

import android.content.Intent;
import android.view.View;

/**
 * Opens the account binding screen from the share panel; like ShareLayout, it finds that screen
 * by name, so a missing screen opens nothing.
 */
class BindClickListener implements View.OnClickListener {

    private final ShareLayout layout;

    BindClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            // Class.forName throws when no class has that name; the catch below then only prints
            // the trace.
            intent.setClass(layout.context, Class.forName("com.galmeto.meshow.main.more.BindActivity"));
            intent.putExtra("shareLayout", true);
            layout.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
