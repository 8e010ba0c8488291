/*
 * Resets the activity's familyWindow to null when the dialog closes; activity must be set before
 * any dismissal.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

class FamilyWindowDismissListener implements DialogInterface.OnDismissListener {

    FamilyActivity activity = null;

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.familyWindow = null;
    }
}
