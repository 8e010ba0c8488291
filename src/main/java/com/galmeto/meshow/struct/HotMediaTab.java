/*
 * Holds a tab id and a tab name, which are written only through the two setters and travel with
 * the object when it is serialized.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

public class HotMediaTab implements Serializable {
    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    private int tabId;
    private String tabName;
}
