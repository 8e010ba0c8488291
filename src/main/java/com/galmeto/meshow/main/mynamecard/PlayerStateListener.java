package com.galmeto.meshow.main.mynamecard;

/**
 * Listener that a TutorialPlayer holds for its playback state.
 */
interface PlayerStateListener {
}
