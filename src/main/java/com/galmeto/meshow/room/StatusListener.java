/*
 * A single callback that receives the surface's new visibility value.
 */
package com.galmeto.meshow.room;

/**
 * Told when a PlaySurface is shown or hidden.
 */
public interface StatusListener {

    void onVisibilityChanged(int visibility);
}
