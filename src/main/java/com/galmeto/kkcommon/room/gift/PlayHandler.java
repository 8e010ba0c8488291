/*
 * Turns messages into background resource fetches on KKThreadPool's executor, one AsyncTask per
 * message; each task holds the player weakly and passes its finished task to enqueueFront. A
 * message with a null or non-PlayTask obj, or any other what code, does nothing.
 */
package com.galmeto.kkcommon.room.gift;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.KKThreadPool;

class PlayHandler extends Handler
{
    /**
     * Passed to every fetch task; if it is null, the fetched task is discarded.
     */
    MeshowGiftPlayer player;

    @Override
    public void handleMessage(Message msg)
    {
        // 1: 下载单个资源文件，2: 下载并解压资源压缩包
        switch (msg.what) {
            case 1:
                if (msg.obj == null) {
                    return;
                }
                if (msg.obj instanceof MeshowGiftPlayer.PlayTask) {
                    MeshowGiftPlayer.PlayTask task = (MeshowGiftPlayer.PlayTask) msg.obj;
                    new MeshowGiftPlayer.ShapePlayer(player).executeOnExecutor(KKThreadPool.getInstance().getExecutor(), task);
                }
                break;
            case 2:
                if (msg.obj == null) {
                    return;
                }
                if (msg.obj instanceof MeshowGiftPlayer.PlayTask) {
                    MeshowGiftPlayer.PlayTask task = (MeshowGiftPlayer.PlayTask) msg.obj;
                    new MeshowGiftPlayer.ZipPlayer(player).executeOnExecutor(KKThreadPool.getInstance().getExecutor(), task);
                }
                break;
        }
    }
}
