/*
 * Screen that inflates kk_plate_main and registers itself with AppUtil as the top activity on
 * create and again on every resume, when it also reports the resume.
 */
package com.galmeto.meshow.main;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.galmeto.meshow.util.AppUtil;
import com.galmeto.studio.R;

public class PlateRoomActivity extends FragmentActivity {
	private static final String TAG = PlateRoomActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_plate_main);

		AppUtil.setTopActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();


		AppUtil.setTopActivity(this);
		AppUtil.onActivityResumed(this);
	}
}
