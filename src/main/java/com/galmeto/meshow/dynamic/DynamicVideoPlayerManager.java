/*
 * Picks one video in the visible range of a list and starts it, so that only one video plays at a
 * time. The singleton is obtained through getInstance and then given the list, the first and last
 * visible positions and an optional listener. The method scans the visible rows and scores each
 * video view by how much of it is on screen. It starts the best candidate from position 0, or asks
 * the listener to stop when nothing qualifies.
 */
package com.galmeto.meshow.dynamic;

import android.graphics.Rect;
import android.widget.AbsListView;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.R;
import com.galmeto.meshow.widget.DynamicContentView;
import com.galmeto.meshow.widget.DynamicImageFrameView;

/**
 * 管理视频播放，保证同一时间只有一个视频在播放
 */

public class DynamicVideoPlayerManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DynamicVideoPlayerManager instance;

    private DynamicVideoPlayerManager(){}

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    synchronized public static DynamicVideoPlayerManager getInstance(){
        if (instance == null){
            instance = new DynamicVideoPlayerManager();
        }
        return instance;
    }

    /**
     * A fully visible video beats a partly visible one. Among equals, the first one found wins
     * unless a later one is already playing. Example: row A is partly visible, row B is fully
     * visible and row C is fully visible and playing; playerView moves A, then B, then C.
     */
    public void playMostVisibleVideo(AbsListView listView, int firstVisibleItem, int lastVisibleItem
            , DynamicVideoPlayerListener listener){
        // With a listener present, the method goes on only while listener.isBuffering() is true.
        // With no listener it always goes on.
        if (listener != null && !listener.isBuffering()) {
            return;
        }
        // Positions outside 0..getCount()-1 abort the scan, so getChildAt is never asked for an
        // index past the adapter size.
        if (firstVisibleItem < 0 || lastVisibleItem < 0 || firstVisibleItem > listView.getCount() - 1
                || lastVisibleItem > listView.getCount() - 1){
            return;
        }
        DynamicImageFrameView playerView = null;
        int playerVisibility = 0; //0不可见 1视频部分可见 2视频完全可见
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if (listView.getChildAt(i) != null && listView.getChildAt(i) instanceof DynamicContentView) {
                DynamicContentView itemView = (DynamicContentView)listView.getChildAt(i);
                UserNews userNews = null;
                // Rows without news or without a source are not treated as video rows.
                if ((userNews = itemView.getUserNews()) == null || userNews.source == null){
                    continue;
                }
                DynamicImageFrameView itemPlayerView = (DynamicImageFrameView)itemView.findViewById(R.id.video_player_image);
                if (itemPlayerView != null){
                    Rect rect = new Rect();
                    //获得视图可见区域
                    itemPlayerView.getLocalVisibleRect(rect);
                    int height = itemPlayerView.getHeight();
                    //完全可见
                    if (rect.top >= 0 && rect.top < height && rect.bottom > 0 && rect.bottom <= height && (rect.bottom - rect.top) == height){
                        // A later fully visible view replaces an earlier one only if it is already
                        // playing.
                        if (playerVisibility != 2 || itemPlayerView.isVideoPlaying()){
                            playerView = itemPlayerView;
                            playerVisibility = 2;
                        } else {
                            continue;
                        }
                    }else if(rect.top >= 0 && rect.top <= height && playerVisibility != 2  && (playerVisibility != 1 || itemPlayerView.isVideoPlaying())){
                        //部分可见,优先播放,如果和上一条可见区域大小相同,优先播放正在播放的视图
                        playerView = itemPlayerView;
                        playerVisibility = 1;
                    }else {
                        //当前item不可见
                        continue;
                    }
                }
            }
        }
        // If nothing qualified, the current player is stopped through the listener, provided one
        // exists.
        if (playerView != null){
            playerView.startVideo(0L);
        } else if (listener != null && listener.getVideoPlayer() != null) {
            listener.onStop();
        }
    }
}
