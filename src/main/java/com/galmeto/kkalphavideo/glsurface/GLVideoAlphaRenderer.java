/*
 * Renderer for the GL surface player, with the same drawing, fitting and surface handling as
 * VideoTextureSurfaceRenderer.
 */
package com.galmeto.kkalphavideo.glsurface;

import android.content.Context;

import com.galmeto.kkalphavideo.texture.VideoTextureSurfaceRenderer;

/**
 * The renderer of {@link AlphaVideoGLSurfacePlayer}: draws the transparent video that a decoder
 * writes into getSurface().
 */
public class GLVideoAlphaRenderer extends VideoTextureSurfaceRenderer {
    public GLVideoAlphaRenderer(Context context) {
        super();
    }
}
