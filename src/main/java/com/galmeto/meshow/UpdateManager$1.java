package com.galmeto.meshow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

class UpdateManager$1 implements View.OnClickListener {
	Dialog dialog;
	Context context;
	UpdateManager manager;
	@Override
	public void onClick(View v) {
		manager.updateCancelled = true;

		dialog.cancel();
		manager.checkStatus = 0;
		// 统计......
		MeshowUtilActionEvent.insertNormalPage(context, "56", "7201");
	}
}
