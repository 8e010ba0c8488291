/*
 * Holds one package-visible listener with seven option callbacks, which LoginOptionClickListener
 * reads when dispatching clicks.
 */
package com.galmeto.meshow.account;

import android.view.View;

public class MoreLoginTypePop {
	public interface OnLoginClickListener {
		void onLoginOption1(View view);
		void onLoginOption2(View view);
		void onLoginOption3(View view);
		void onLoginOption4(View view);
		void onLoginOption5(View view);
		void onLoginOption6(View view);
		void onLoginOption7(View view);
	}
	/**
	 * Left null until assigned; option clicks are then ignored.
	 */
	OnLoginClickListener listener;
}
