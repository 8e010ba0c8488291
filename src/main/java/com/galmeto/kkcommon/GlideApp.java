package com.galmeto.kkcommon;

/**
 * Entry point of the generated Glide API.
 *
 * <p>See {@link GlideOptions}, {@link GlideRequest} and {@link GlideRequests}.
 */
public final class GlideApp {
    /**
     * Private constructor, so this entry point is never instantiated.
     */
    private GlideApp() {
    }
}
