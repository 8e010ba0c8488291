package com.galmeto.meshow;

import com.galmeto.kkcommon.CommonRoom;
import com.galmeto.kkcommon.RoomModeHelper;
import com.galmeto.kkpush.fragment.BasePushHoriFragment;
import com.galmeto.kkpush.room.BaseKKPushRoom;
import com.galmeto.kkpush.room.PushRoomFragment;
import com.galmeto.kkpush.room.PushRoomFragmentFactory;
import com.galmeto.meshow.push.fragment.BasePushPreviewFragment;
import com.galmeto.meshow.push.fragment.BasePushVertFragment;

public class PushFragmentFactory implements PushRoomFragmentFactory
{
	/**
	 * The parent is static and shared by all push fragments. The newest factory instance wins, and
	 * its release clears it for all of them.
	 */
	protected static BaseKKPushRoom mParent;
	private final BaseKKPushRoom mOwnParent;
	public PushFragmentFactory(BaseKKPushRoom parent) {
		mOwnParent = parent;
		mParent = parent;
	}

	@Override
	public PushRoomFragment newHoriFragment()
	{
		return new HoriPushFragment();
	}

	@Override
	public PushRoomFragment newVertFragment()
	{
		return new VertPushFragment();
	}

	@Override
	public PushRoomFragment newPreviewFragment()
	{
		return new PreviewFragment();
	}

	@Override
	public void release()
	{
		// After the factory whose parent is still shared is released, getPushRoom and
		// getCommonRoom return null for every fragment already created.
		if (mParent == mOwnParent)
		{
			mParent = null;
		}
	}

	public static class HoriPushFragment extends BasePushHoriFragment
	{
		@Override
		public CommonRoom getCommonRoom()
		{
			return getPushRoom();
		}

		@Override
		public int getRoomMode()
		{
			return RoomModeHelper.Mode.PUSH_HORI;
		}

		@Override
		public BaseKKPushRoom getPushRoom()
		{
			return mParent;
		}
	}

	public static class VertPushFragment extends BasePushVertFragment
	{
		@Override
		public CommonRoom getCommonRoom()
		{
			return getPushRoom();
		}

		@Override
		public int getRoomMode()
		{
			return RoomModeHelper.Mode.PUSH_VERT;
		}

		@Override
		public BaseKKPushRoom getPushRoom()
		{
			return mParent;
		}
	}

	public static class PreviewFragment extends BasePushPreviewFragment
	{
		@Override
		public CommonRoom getCommonRoom()
		{
			return getPushRoom();
		}

		@Override
		public int getRoomMode()
		{
			return RoomModeHelper.Mode.PUSH_PREVIEW;
		}

		@Override
		public BaseKKPushRoom getPushRoom()
		{
			return mParent;
		}
	}

}
