/*
 * Describes one item of an asymmetric grid by its width and height ratios, and is Parcelable so
 * items can travel in a Bundle or Intent.
 */
package com.galmeto.kkcommon.widget.Asymmetric;

import android.os.Parcelable;

/**
 * An item of an asymmetric grid: its cell size relative to a single cell.
 */
public interface AsymmetricItem extends Parcelable {
    float getWidthRatio();

    float getHeightRatio();
}
