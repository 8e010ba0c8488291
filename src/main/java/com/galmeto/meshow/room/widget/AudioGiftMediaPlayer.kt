/*
 * Holds a lazily created private instance with synchronized initialization, an index starting at
 * -1, and a CallBack interface with no members.
 */
package com.galmeto.meshow.room.widget

class AudioGiftMediaPlayer {

    private var currentIndex = -1

    companion object {

        private val instance: AudioGiftMediaPlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioGiftMediaPlayer()
        }

    }
    interface CallBack{


    }

}
