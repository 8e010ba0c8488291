package com.galmeto.meshow;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Util;

class UpdateManager$2	implements DialogInterface.OnKeyListener {
	Context context;
	UpdateManager manager;

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			long backPressTime = System.currentTimeMillis();
			if (backPressTime - manager.lastBackPressTime < 2000) {
				KKCommonApplication.getInstance().finishAllActivities();
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				manager.lastBackPressTime = backPressTime;
				Util.showShortToastAsync(context.getString(R.string.kk_compat_new_version_generic_bending_33));
				return true;
			}
		}
		return false;

	}
}
