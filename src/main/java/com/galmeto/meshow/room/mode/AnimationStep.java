package com.galmeto.meshow.room.mode;

/**
 * Watches a change of the room's mode while it runs.
 */
class AnimationStep {
}
