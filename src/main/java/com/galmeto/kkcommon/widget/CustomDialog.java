/*
 * Provides a Dialog that ignores the argument to setCanceledOnTouchOutside and always turns off
 * cancelling by an outside touch.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;

public class CustomDialog extends Dialog {

	protected CustomDialog(){
        super(null);
    }

    @Override
	public void setCanceledOnTouchOutside(boolean cancel) {

        super.setCanceledOnTouchOutside(false);
    }

    public static class Builder {
	}

}
