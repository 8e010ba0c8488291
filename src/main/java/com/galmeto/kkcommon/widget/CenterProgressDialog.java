/*
 * Dialog subclass with a protected constructor that passes a null context.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;

/**
 * 中央对话框
 *
 */
public class CenterProgressDialog extends Dialog {

	protected CenterProgressDialog() {
		super(null);
	}

}
