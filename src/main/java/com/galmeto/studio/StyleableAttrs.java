/*
 * Public int arrays of attribute ids. A view's typed-array index is the position in its array, so
 * reordering an array changes what each index reads.
 */
package com.galmeto.studio;

/**
 * Attribute sets that views read with obtainStyledAttributes and then by position, in the order
 * each view reads them.
 */
public final class StyleableAttrs {
    /** 0 dot count, 1 dot width, 2 dot height, 3 dot spacing, 4 normal and 5 selected drawable. */
    public static final int[] CustomIndicator = {R.attr.dotCount, R.attr.dotWidth, R.attr.dotHeight,
            R.attr.dotSpacing, R.attr.normalDrawable, R.attr.selectedDrawable};
    /** 0 label, 1 hint, 2 max length. */
    public static final int[] ClearableEditText = {R.attr.editLabel, R.attr.editHint, R.attr.editMaxLength};

    /**
     * The constructor is private, so no instance can exist.
     */
    private StyleableAttrs() {
    }
}
