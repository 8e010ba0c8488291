/*
 * Tears down the video detail dialog when it is dismissed. It stops listening for dispatched HTTP
 * messages and settles the video's play state. It then releases the player, clears the news list
 * and keyboard listener, releases the host and finally notifies the host's own dismissListener.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.kkcommon.room.online.AudioManagerHelper;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;

class DynamicVideoDetailDismissListener implements DialogInterface.OnDismissListener {
    DynamicVideoDetailDialog host;

    /**
     * Teardown order matters. The callback tag is unregistered and video pause or resume handled
     * before the adapter is released. release() nulls the fields that dismissListener's owner may
     * check afterwards.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        FixAndroidBugUtil.applyFix();
        if (this.host.requestTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(this.host.requestTag);
            // Cleared so that a repeated dismiss does not unregister the same tag twice.
            this.host.requestTag = null;
        }
        if (Util.hasUnreadNews(this.host.currentNews)) {
            // pendingDelete, set from the more menu, resumes the video instead of pausing it.
            if (this.host.pendingDelete) {
                this.host.adapter.resumeVideo();
                this.host.pendingDelete = false;
            } else {
                AudioManagerHelper.getInstance().notifyVideoLivePaused();
                this.host.adapter.pauseVideo();
            }
        } else if (this.host.playerListener == null || this.host.playerListener.getVideoPlayer() != null || this.host.adapter == null) {
            AudioManagerHelper.getInstance().notifyVideoLivePaused();
        } else if (!Util.hasUnreadNews(this.host.currentNews)) {
            AudioManagerHelper.getInstance().notifyVideoLivePaused();
            this.host.adapter.pauseVideo();
        }
        if (this.host.adapter != null) {
            this.host.adapter.releaseVideo();
        }
        // The list is reset before release(), while the host's fields are still in place.
        this.host.resetNewsList();
        if (this.host.dialog != null) {
            this.host.dialog.removeKeyboardListener(this.host);
        }
        // Called after every use of host.adapter and host.dialog above.
        this.host.release();
        if (this.host.dismissListener != null) {
            this.host.dismissListener.onDismiss();
        }
    }
}
