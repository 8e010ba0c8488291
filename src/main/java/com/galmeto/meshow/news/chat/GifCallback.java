/*
 * Callback that a GifView calls to advance its animation by one frame.
 */
package com.galmeto.meshow.news.chat;

/**
 * Gives a GifView its next frame each time one is due.
 */
interface GifCallback {

    void onNextFrame(GifView view);
}
