/*
 * Hosts a push room on a screen kept on and without a title bar, taking its fragments from a
 * factory created by reflection. onCreate builds the factory before the base class's onCreate
 * runs. The three get*Room methods each ask the factory for a new fragment, and onDestroy releases
 * it.
 */
package com.galmeto.kkpush.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galmeto.kkpush.R;
import com.galmeto.kkpush.room.BaseKKPushRoom;
import com.galmeto.kkpush.room.PushRoomFragment;
import com.galmeto.kkpush.room.PushRoomFragmentFactory;

import java.lang.reflect.Constructor;

public class KKPushRoomActivity extends BaseKKPushRoom
{
	PushRoomFragmentFactory fragmentFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Android requires window features to be requested before setContentView, and throws
		// otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.kk_push_room_activity);
		fragmentFactory = setupPushView();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Loads the factory class by name and calls its first public constructor with this activity.
	 * Any failure is printed and makes the result null, and the get*Room methods then depend on a
	 * non-null fragmentFactory.
	 */
	public PushRoomFragmentFactory setupPushView()
	{
		PushRoomFragmentFactory fragmentFactory;
		try {
			Class<?> clz = Class.forName("com.galmeto.meshow.PushFragmentFactory");
			Constructor<?> constructor = clz.getConstructors()[0];
			fragmentFactory = (PushRoomFragmentFactory) constructor.newInstance(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			fragmentFactory = null;
		}
		return fragmentFactory;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs after super.onDestroy and is skipped when reflection produced no factory.
		if (fragmentFactory != null)
			fragmentFactory.release();
	}

	@Override
	public PushRoomFragment getFallbackRoom()
	{
		return fragmentFactory.newHoriFragment();
	}

	@Override
	public PushRoomFragment getCurrentRoom()
	{
		return fragmentFactory.newVertFragment();
	}

	@Override
	public PushRoomFragment getInitialRoom()
	{
		return fragmentFactory.newPreviewFragment();
	}

	@Override
	public int getPreviewLayoutId()
	{
		return R.id.push_surface_layout;
	}

	@Override
	protected int getContainerId()
	{
		return R.id.push_main_view;
	}

	@Override
	public int getDefaultScreenType()
	{
		return R.id.push_frag_layout;
	}
}
