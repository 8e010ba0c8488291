/*
 * Settings screen with switches for gift, screen-fly and emoticon animations. Each switch is first
 * set from the value stored in UserManager. Only then is its change listener attached, so the
 * initial setChecked calls run before any of these listeners exists.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.SwitchButton;
import com.galmeto.studio.R;

public class RoomAnimationSet extends Activity {

	private SwitchButton giftSetView;
	private SwitchButton screenFlySetView;
	private SwitchButton emoSetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_setting_room_anim);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_room_anim);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		// INVISIBLE rather than GONE, so the right title-bar button keeps its space in the layout.
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		
		giftSetView = (SwitchButton) findViewById(R.id.gift_set);
		screenFlySetView = (SwitchButton) findViewById(R.id.screen_fly_set);
		emoSetView = (SwitchButton) findViewById(R.id.emo_set);
		boolean giftEnabled = UserManager.getInstance()
				.isGiftAnimEnabled();
		boolean swichEnable = UserManager.getInstance().isScreenFlyAnimEnabled();
		boolean emoEnable = UserManager.getInstance().isEmoAnimEnabled();
		giftSetView.setChecked(giftEnabled);
		screenFlySetView.setChecked(swichEnable);
		emoSetView.setChecked(emoEnable);
		giftSetView.setOnCheckedChangeListener(new GiftCheckListener(this));
		screenFlySetView.setOnCheckedChangeListener(new ScreenFlyCheckListener(this));
		emoSetView.setOnCheckedChangeListener(new EmoCheckListener(this));
	}
	

}
