/*
 * Holds the views of a row that shows up to two rooms and manages optional auto play of their live
 * streams. updateRooms records each room that is live and playing into playMask, tryAutoPlay
 * starts the streams the mask allows, and stopAutoPlay stops whichever views playingType says are
 * running. reset stops playback and clears the ids and mask, leaving playingType at 4 so the next
 * stopAutoPlay reports true without touching the video views.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.ijkplayer.widget.media.SimpleVideoView;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.widget.VertScrollTextView;
import com.galmeto.meshow.util.widget.CornerImageView;

public class ViewHolder {
	public View containerView;
	public SimpleVideoView firstVideoView;
	public SimpleVideoView secondVideoView;
	public ImageView shadowIcon;
	public ImageView moreIcon;
	public ImageView muteIcon;
	public LinearLayout controlLayout;
	public ImageView closeIcon;
	public ImageView fullIcon;
	public ImageView playIcon;
	public LinearLayout footerLayout;
	public VertScrollTextView firstScrollText;
	public VertScrollTextView secondScrollText;
	public ImageView backIcon;

	public CornerImageView coverImage;
	public View overlayView;
	public ImageView avatarImage;
	public TextView userNameText;
	public TextView levelText;
	public TextView roomNameText;
	public ImageView leftIcon;
	public ImageView rightIcon;
	public TextView hotText;
	public TextView onlineText;
	public TextView tagText;
	public LinearLayout bottomLayout;
	public ImageView imageOne;
	public TextView titleText;
	public CornerImageView secondCoverImage;
	public TextView subtitleText;
	public TextView descText;
	public TextView countText;
	public TextView priceText;
	public ImageView badgeImage;
	public TextView nameText;
	// Bit 1: first room can auto play, bit 2: second room can auto play
	public int playMask = 0;
	private long firstUserId;
	private long secondUserId;
	private String firstLiveStream;
	private String secondLiveStream;
	// 0 idle, 1 first, 2 second, 3 both, 4 stopped by reset
	private int playingType;

	private long lastTime;

	/**
	 * Caches the room's user id under hallAutoPlay, records type as the current playingType, then
	 * shows the view and hands it the stream path.
	 */
	private void startAutoPlay(String liveStream, int type, SimpleVideoView videoView) {
		Log.d("hsw", "auto play " + type + "," + liveStream);
		KKCommonApplication.getInstance().putCache(KKType.AppParamType.hallAutoPlay, type == 1 ? firstUserId : secondUserId);
		playingType = type;
		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(liveStream);
	}

	private void autoPlayAll() {
		startAutoPlay(firstLiveStream, 1, firstVideoView);
		startAutoPlay(secondLiveStream, 2, secondVideoView);
		// Overrides the 2 left by the second startAutoPlay so stopAutoPlay stops both views; the
		// cache ends up holding the second user id.
		playingType = 3;
		Log.i("hsw", "auto play all");
	}

	/**
	 * Only sets bits, never clears them, so bits from an earlier call stay until reset. Below
	 * Lollipop, or when Global.isAppParamEnabled() is true, the mask is forced to 0 and
	 * tryAutoPlay returns false.
	 */
	public <T extends RoomNode> void updateRooms(T room, T room2) {
		if (room != null) {
			if (room.playState > 0 && KKType.RoomSourceType.isLiveSourceFor(room.roomSource, room.roomMode)) {
				firstUserId = room.userId;
				playMask |= 0x01;
				firstLiveStream = room.LiveStream;
			}
		}
		if (room2 != null) {
			if (room2.playState > 0 && KKType.RoomSourceType.isLiveSourceFor(room2.roomSource, room2.roomMode)) {
				secondUserId = room2.userId;
				playMask |= 0x02;
				secondLiveStream = room2.LiveStream;
			}
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Global.isAppParamEnabled()) {
			playMask = 0;
		}
	}

	public boolean stopAutoPlay() {
		// Returns true when something had been playing or a reset left type 4, false when idle.
		if (playingType == 4) {
			playingType = 0;
			return true;
		}

		if (playingType == 0) {
			return false;
		}
		if (playingType == 1) {
			firstVideoView.stopPlayback();
			firstVideoView.setVisibility(View.GONE);
		} else if (playingType == 2) {
			secondVideoView.stopPlayback();
			secondVideoView.setVisibility(View.GONE);
		} else {
			firstVideoView.stopPlayback();
			firstVideoView.setVisibility(View.GONE);
			secondVideoView.stopPlayback();
			secondVideoView.setVisibility(View.GONE);
		}
		Log.d("hsw", "auto play stop " + playingType);
		playingType = 0;
		return true;
	}

	public boolean tryAutoPlay() {
		// Auto play off (or limited on this network) stops here, whatever the mask.
		if (!Util.isAutoPlayEnabled()) {
			return false;
		}
		switch (playMask) {
			case 1:
				startAutoPlay(firstLiveStream, 1, firstVideoView);
				break;
			case 2:
				startAutoPlay(secondLiveStream, 2, secondVideoView);
				break;
			case 3:
				autoPlayAll();
				break;
			default:
				// Mask 0, from no live room or a clear in updateRooms or reset, starts nothing.
				return false;
		}
		return true;
	}

	public boolean isAnyPlaying() {
		if (firstVideoView.isPlaying || secondVideoView.isPlaying) {
			return true;
		} else {
			return false;
		}
	}

	public void reset() {
		// 重置状态
		if (stopAutoPlay()) {
			// Type 4 is set only when stopAutoPlay returned true; a reset while idle leaves
			// playingType at 0.
			playingType = 4;
		}
		firstUserId = 0;
		secondUserId = 0;
		playMask = 0;
		lastTime = 0;
	}
}
