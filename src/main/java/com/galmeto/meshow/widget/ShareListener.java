/*
 * Single callback that receives the tapped share target's view.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Told by ShareLayout when a share target is tapped, before the share starts.
 */
public interface ShareListener {

    void onShareClick(View view);
}
