// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.components;

/** A chart's caption; the app only switches it off, so it is never drawn. */
public class Description extends ComponentBase {
}
