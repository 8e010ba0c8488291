// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served here.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/**
 * The app-wide AutoSize settings. This stand-in keeps them; it doesn't rescale the screen's
 * metrics, so layouts use the device's own.
 */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
