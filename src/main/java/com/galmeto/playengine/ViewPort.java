package com.galmeto.playengine;

/**
 * A region of the playback surface; only the deprecated PlayerEngine.SetViewPort takes one.
 */
public class ViewPort {
}
