/*
 * Maps a room mode, and for horizontal rooms also a type, to a fragment subclass whose
 * getCommonRoom reads the static mParent. Each constructor overwrites mParent, so fragments from
 * every factory see the newest parent. release clears mParent only while this factory's own parent
 * is still the shared one. Each nested fragment also fixes its orientation or room mode, some of
 * them from the full-screen setting.
 */
package com.galmeto.meshow;

import com.galmeto.game.room.vr.VRHoriFragment;
import com.galmeto.kkcommon.CommonRoom;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.RoomFragmentFactory;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.RoomContext;
import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.meshow.room.UI.base.VertRoomFragment;
import com.galmeto.meshow.room.UI.hori.BaseHoriAltFragment;
import com.galmeto.meshow.room.UI.hori.BaseHoriDefaultFragment;
import com.galmeto.meshow.room.UI.hori.BaseHoriHybridFragment;
import com.galmeto.meshow.room.UI.vert.BaseVertChatFragment;
import com.galmeto.meshow.room.UI.vert.BaseVertDefaultFragment;
import com.galmeto.meshow.room.UI.vert.BaseVertMainFragment;
import com.galmeto.meshow.room.UI.vert.BaseVertNarrowFragment;
import com.galmeto.meshow.room.UI.vert.BaseVertPortraitFragment;
import com.galmeto.meshow.room.UI.vert.BaseVertSpecialFragment;

public class FragmentFactory implements RoomFragmentFactory
{

	/**
	 * Static so that the static nested fragment classes can reach it without a factory reference.
	 * It is null before any factory is built and after the owning factory releases it.
	 */
	static BaseKKRoom mParent;
	private final BaseKKRoom mOwnParent;
	public FragmentFactory(BaseKKRoom parent)
	{
		mOwnParent = parent;
		mParent = parent;
	} 
	
	
	@Override
	public RoomFragment newHoriFragment(int mode, int type)
	{
		RoomFragment<RoomContext, BaseKKRoom> fragment;
		
		// Modes 1 and 2 and any unlisted mode give HoriDefaultFragment. Modes 9 and 10 give null
		// when type is 2, so (9, 2) yields null while (9, 1) yields HoriDefaultFragment.
		switch (mode)
		{
	    	case 1:
	    		fragment = new HoriDefaultFragment();
	    		break;
	    	case 2:
	    		fragment = new HoriDefaultFragment();
	    		break;
	    	case 8:
	    		fragment = new HoriHybridFragment();
	    		break;
	    	case 9:
	    		fragment = type == 2 ? null : new HoriDefaultFragment();
	    		break;
	    	case 10:
	    		fragment = type == 2 ? null : new HoriDefaultFragment();
	    		break;
	    	case 12:
	    	case 13:
	    		fragment = new VRHoriRoomFragment();
	    		break;
	    	case 7:
	    		fragment = new HoriAltFragment();
	    		break;
	    	default:
	    		fragment = new HoriDefaultFragment();
    			break;
		}
		
		return fragment;
	}

	@Override
	public RoomFragment newVertFragment(int mode, int type)
	{
		VertRoomFragment fragment;
		// type is ignored here. Modes 1, 2, 9 and 11 share VertMainFragment, and unlisted modes
		// fall back to VertDefaultFragment.
		switch (mode)
		{
	    	case 1:
	    	case 2:
	    	case 9:
	    	case 11:
	    		fragment = new VertMainFragment();
	    		break;
	    	case 8:
	    		fragment = new VertPortraitFragment();
	    		break;
	    	case 10:
	    		fragment = new VertNarrowFragment();
	    		break;
	    	case 12:
	    	case 13:
	    		fragment = new VertSpecialFragment();
				break;
	    	case 7:
	    		fragment = new VertChatFragment();
				break;
	    	default:
	    		fragment = new VertDefaultFragment();
    			break;
		}
		
		return fragment;
	}
	
	public static int getLastOrientationType(int orientation, int lastOrientation) {
		// Sets bit 1 when both values match, so (2, 2) gives 3 and (2, 0) gives 2.
		return (lastOrientation == orientation ? 1 : 0) | orientation;
	}
	
	@Override
	public void release()
	{
		// After the factory whose parent is still shared is released, every nested fragment's
		// getCommonRoom returns null.
		if (mParent != null && mParent == mOwnParent)
		{
			mParent = null;
		}
	}
	
	/**
	 * Built for mode 7. Its orientation is left to the base class.
	 */
	public static class HoriAltFragment extends BaseHoriAltFragment
	{
		@Override
		public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

        @Override
		public int getOrientation(int orientationType)
		{
			return super.getOrientation(orientationType);
		}
	}
	
	public static class VertChatFragment extends BaseVertChatFragment
	{
		@Override
		public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}
		
		@Override
		public int getOrientation(int orientationType)
		{
			// Always reports orientation 1, whatever type is passed.
			return 1;
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

		@Override
    	public int getRoomMode()
		{
			return 65;
		}
	}
	
	/**
	 * Built for modes 1 and 2, for modes 9 and 10 when type is not 2, and for unlisted modes.
	 */
	public static class HoriDefaultFragment extends BaseHoriDefaultFragment
	{
		@Override
		public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

        @Override
		public int getOrientation(int orientationType)
		{
			return super.getOrientation(orientationType);
		}
	}

	public static class VertSpecialFragment extends BaseVertSpecialFragment
	{
		@Override
		public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

        @Override
        public int getOrientation(int orientationType)
		{
			// Reads the application's full-screen setting on each call: 0 when it is on, 1
			// otherwise.
			return KKCommonApplication.getInstance().isFullScreenMode() ? 0 : 1;
		}

		@Override
		public int getRoomMode()
		{
			return 17;
		}
    }

	public static class VertDefaultFragment extends BaseVertDefaultFragment
	{
		@Override
        public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

        @Override
		public int getOrientation(int orientationType)
		{
			return 1;
		}
    	

    	@Override
        public int getRoomMode() {
    		return 5;
    	}
    }
	public static class VertMainFragment extends BaseVertMainFragment
	{
		@Override
        public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

        @Override
        protected int getLayoutMode(){
	        // Forces layout mode 0 when the room source is 9. Other sources keep the base class's
	        // choice.
	        return getRoomSource() == 9 ? 0 : super.getLayoutMode();
        }
    	

    	@Override
        public int getRoomMode() {
    		return 5;
    	}
    }

	public static class HoriHybridFragment extends BaseHoriHybridFragment
	{
		@Override
        public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

        @Override
		public int getOrientation(int orientationType)
		{
			return super.getOrientation(orientationType);
		}
    }

	public static class VertNarrowFragment extends BaseVertNarrowFragment
	{
        @Override
        public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

        @Override
        public int getOrientation(int orientationType)
		{
			return 1;
		}
		

    	@Override
        public int getRoomMode()
		{
			return 9;
		}
	}
 
    public static class VertPortraitFragment extends BaseVertPortraitFragment
    {
        @Override
        public CommonRoom getCommonRoom()
		{
			return getParentRoom();
		}

        public BaseKKRoom getParentRoom() {
            return mParent;
        }

		@Override
		public int getOrientation(int orientationType)
		{
			return 1;
		}

    }
    
	public static class VRHoriRoomFragment extends VRHoriFragment
	{
		@Override
        public CommonRoom getCommonRoom()
		{
			return guideMicPermission();
		}

        /**
         * Returns the shared mParent, which getCommonRoom passes on as this fragment's room.
         */
        public BaseKKRoom guideMicPermission() {
            return mParent;
        }

        @Override
        public int getOrientation(int orientationType)
		{
			// Gives 3 in full-screen mode and 2 otherwise, read on each call.
			return KKCommonApplication.getInstance().isFullScreenMode() ? 3 : 2;
		}
    	
        @Override
        public int getRoomMode()
		{
			return 18;
		}
    }

}
