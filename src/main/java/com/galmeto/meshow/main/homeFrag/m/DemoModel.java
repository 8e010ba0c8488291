/*
 * Minimal model that writes a fixed text straight into its view, with no presenter between them.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.meshow.main.homeFrag.i.DemoInterface;
import com.galmeto.meshow.main.homeFrag.v.DemoFragment;

public class DemoModel extends DemoInterface.IModel<DemoFragment> {
    public void showDemoMessage() {
        getView().setContent("demo MVP without P");
    }
}
