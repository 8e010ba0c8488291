/*
 * Hides the soft keyboard attached to the host's comment input field; host and its commentView
 * must be non-null when the click arrives.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.Util;

class DynamicVideoDetailHideKeyboardClick implements View.OnClickListener {
    DynamicVideoDetailDialog host;

    /**
     * Tapping here only closes the keyboard.
     */
    public void onClick(View view) {
        Util.hideSoftInputFromEdit(this.host.context, this.host.commentView.commentInput);
    }
}
