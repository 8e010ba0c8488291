/*
 * Making AlertDialog's protected constructor reachable through a public one is all this subclass
 * adds.
 */
package com.galmeto.meshow.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The message dialog that AlertDialogBuilder makes: a platform alert dialog that the builder
 * fills with its title, message and buttons.
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(Context context) {
        super(context);
    }
}
