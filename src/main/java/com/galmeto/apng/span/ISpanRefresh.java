package com.galmeto.apng.span;

/**
 * A view showing animated (APNG) spans: asks it to redraw after the given delay.
 */
public interface ISpanRefresh {
    void postRefresh(long delayMillis);
}
