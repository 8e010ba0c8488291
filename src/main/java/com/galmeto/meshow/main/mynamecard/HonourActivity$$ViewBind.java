/*
 * Fills HonourActivity's four bound view fields by looking each one up with findViewById on the
 * activity. The target must be a HonourActivity, or the cast throws.
 */
package com.galmeto.meshow.main.mynamecard;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.complib.viewbind.IViewBind;

public class HonourActivity$$ViewBind implements IViewBind {

    @Override
    public void bind(Object target) {
        HonourActivity targetObj = (HonourActivity) target;
        targetObj.backButton = ((ImageView) targetObj.findViewById(2131298602));
        targetObj.titleText = ((TextView) targetObj.findViewById(2131298506));
        targetObj.gridView = ((GridView) targetObj.findViewById(2131297855));
        targetObj.emptyText = ((TextView) targetObj.findViewById(2131299424));
    }
}
