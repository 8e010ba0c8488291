/*
 * Maps the three RequestListener outcomes to two toasts: success on onComplete, and failure on
 * both the Weibo error and the I/O error.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.AppUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Tells the user how the room's share to Weibo went.
 */
class ShareWeiboCallback implements RequestListener {

    private final ChatRoom room;
    private final ShareInfo shareInfo;

    ShareWeiboCallback(ChatRoom room, ShareInfo shareInfo) {
        this.room = room;
        this.shareInfo = shareInfo;
    }

    /**
     * The toast is posted through runOnUiThread so it is shown on the UI thread, whichever thread
     * makes the callback.
     */
    private void tell(final int resId) {
        room.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtil.showToast(room, resId);
            }
        });
    }

    @Override
    public void onComplete(String response) {
        tell(R.string.kk_room_share_done);
    }

    @Override
    public void onError(WeiboException e) {
        tell(R.string.kk_room_share_failed);
    }

    @Override
    public void onIOException(IOException e) {
        tell(R.string.kk_room_share_failed);
    }
}
