/*
 * Sets the target TestActivity's infoView to the view with id info. Run it after setContentView,
 * or findViewById finds nothing.
 */
package com.galmeto.meshow.main;

import com.bun.miitmdid.R;
import com.galmeto.complib.viewbind.IViewBind;

public class TestActivity$$ViewBind implements IViewBind {
    @Override
    public void bind(Object target) {
        TestActivity substitute = (TestActivity) target;
        substitute.infoView = substitute.findViewById(R.id.info);
    }
}
