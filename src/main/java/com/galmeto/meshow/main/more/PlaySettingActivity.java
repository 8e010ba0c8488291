/*
 * Binds two switches to flags stored in CommonSetting: auto-play on 4G and floating video.
 * onCreate reads each flag, sets its switch, and only then attaches the listeners, so the initial
 * setChecked does not reach them. Later changes are written back to CommonSetting and logged under
 * page "167".
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.SwitchButton;

public class PlaySettingActivity extends BaseActivity{
	SwitchButton autoPlay4GSwitch;
	SwitchButton floatVideoSwitch;
	/**
	 * Cached copies of the stored flags; the listeners compare against them, so a callback
	 * carrying an unchanged value neither saves nor logs.
	 */
	private boolean autoPlayFor4G = false;
	private boolean floatVideo = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492911);
		initTitleBar(2131827130);
		autoPlay4GSwitch = (SwitchButton) this.findViewById(2131296517);
		floatVideoSwitch = (SwitchButton) this.findViewById(2131297558);
		autoPlayFor4G = CommonSetting.getInstance().isAutoPlayFor4G();
		autoPlay4GSwitch.setChecked(autoPlayFor4G);
		floatVideo = CommonSetting.getInstance().isFloatVideo();
		floatVideoSwitch.setChecked(floatVideo);
		autoPlay4GSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoPlay4GChanged(buttonView, isChecked));
		floatVideoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onFloatVideoChanged(buttonView, isChecked));
	}

	private void onAutoPlay4GChanged(CompoundButton buttonView, boolean isChecked) {
		// For example, switching on from the cached false saves true and logs "16701" with "1"; a
		// repeated callback with true does nothing.
		if (isChecked != autoPlayFor4G) {
			autoPlayFor4G = isChecked;
			CommonSetting.getInstance().setAutoPlayFor4G(autoPlayFor4G);
			MeshowUtilActionEvent.insertFilteredParams("167","16701", isChecked ? "1" : "0");
		}
	}

	private void onFloatVideoChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked != floatVideo) {
			floatVideo = isChecked;
			CommonSetting.getInstance().setFloatVideo(floatVideo);
			// Logs "1" when the switch is on and "0" when it is off, under code "16702" for the
			// floating-video switch.
			MeshowUtilActionEvent.insertFilteredParams("167","16702", isChecked ? "1" : "0");
		}
	}

	@Override
	protected void onResume() {
		// The static page id is assigned before super.onResume runs.
		BaseActivityCallback.pageId = "167";
		super.onResume();
	}
}
