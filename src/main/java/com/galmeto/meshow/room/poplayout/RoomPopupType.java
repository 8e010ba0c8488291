/*
 * Fills a ShareInfo from the room holder, the current user id and the media arguments, then hands
 * it to a ShareLayout, which is the panel's only content. The thumbnail falls back to the room's
 * poster when thumbPath is null, and hasNickname records whether the holder had a nickname.
 * setRecord writes into shareInfo after it has been given to the layout, and setShareListener
 * passes the listener straight on to the layout.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.widget.ShareLayout;
import com.galmeto.meshow.widget.ShareListener;

/**
 * The room's share panel: shares the room (status 4) or the recording (status 6) being played.
 */
public class RoomPopupType extends RoomPopLayout {

    private final ShareInfo shareInfo = new ShareInfo();
    private final ShareLayout shareLayout;

    public RoomPopupType(Context context, RoomHolder holder, int status, String mediaId, String title, String thumbPath) {
        super(context);
        // The status argument is stored as the share type.
        shareInfo.setShareType(status);
        shareInfo.setRoomId(holder.getRoomId());
        shareInfo.setNickname(holder.getNickname());
        shareInfo.setHasNickname(holder.getNickname() != null);
        shareInfo.setUserId(UserManager.getInstance().getUserId());
        shareInfo.setMediaId(mediaId);
        shareInfo.setMediaTitle(title);
        // With a null thumbPath, the poster path from the holder is used instead.
        shareInfo.setThumbPath(thumbPath != null ? thumbPath : holder.getPosterPath());
        shareInfo.setPortraitUrl(holder.getPortraitUrl());
        shareLayout = new ShareLayout(context);
        shareLayout.setShareInfo(shareInfo);
        content.addView(shareLayout);
    }

    /**
     * The Boolean is passed on as given, null included.
     */
    public void setRecord(Boolean record) {
        shareInfo.setRecord(record);
    }

    public void setShareListener(ShareListener listener) {
        shareLayout.setShareListener(listener);
    }
}
