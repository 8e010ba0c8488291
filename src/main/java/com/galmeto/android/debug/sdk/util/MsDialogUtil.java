package com.galmeto.android.debug.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.galmeto.android.debug.sdk.MsKit;
import com.galmeto.android.debug.sdk.kit.AbstractKit;
import com.galmeto.android.debug.sdk.proxy.IDebugProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug dialog: the debug tools (kits) first, then the app's hint commands.
 */
public class MsDialogUtil {
    public static void showDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<AbstractKit> kits = MsKit.INSTANCE.getKits();
        final IDebugProxy proxy = MsKit.INSTANCE.getDebugProxy();
        final List<String> hints = proxy == null ? new ArrayList<>() : proxy.getDebugToolNames();
        CharSequence[] items = new CharSequence[kits.size() + hints.size()];
        for (int i = 0; i < kits.size(); i++) {
            items[i] = activity.getText(kits.get(i).getName());
        }
        for (int i = 0; i < hints.size(); i++) {
            items[kits.size() + i] = hints.get(i);
        }
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (which < kits.size()) {
                        if (kits.get(which).onClick(activity)) {
                            dialog.dismiss();
                        }
                    } else if (proxy != null) {
                        proxy.onHintKey(hints.get(which - kits.size()));
                    }
                })
                .show();
    }
}
