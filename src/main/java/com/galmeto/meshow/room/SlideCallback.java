package com.galmeto.meshow.room;

/**
 * Told by a PlaySurface about its slideshow.
 */
interface SlideCallback {
}
