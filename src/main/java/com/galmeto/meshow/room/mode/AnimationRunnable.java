/*
 * Connect-error listener for a scene-two live that behaves exactly like ShareListener.
 */
package com.galmeto.meshow.room.mode;

/**
 * The stream of a scene-two live could not be reached: the room goes back to its normal mode.
 */
class AnimationRunnable extends ShareListener {

    /**
     * Passes both values on unchanged. All behaviour comes from ShareListener.
     */
    AnimationRunnable(RoomVideoChatLayout layout, CloseClick liveMode) {
        super(layout, liveMode);
    }
}
