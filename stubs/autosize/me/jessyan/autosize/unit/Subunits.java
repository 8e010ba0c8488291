// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served here.
package me.jessyan.autosize.unit;

/** The less common layout units AutoSize may adapt as well as dp and sp. */
public enum Subunits {
    NONE, PT, IN, MM
}
