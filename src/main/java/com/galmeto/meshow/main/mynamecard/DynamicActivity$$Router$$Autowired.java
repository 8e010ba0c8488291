/*
 * Injects DynamicActivity's userId from the intent's "userId" long extra, and keeps the field's
 * current value when that extra is absent.
 */
package com.galmeto.meshow.main.mynamecard;

import com.google.gson.Gson;
import com.galmeto.complib.router.IAutowired;

public class DynamicActivity$$Router$$Autowired implements IAutowired {

    private Gson gson;

    @Override
    public void inject(Object target) {
        gson = new Gson();
        DynamicActivity targetObj = (DynamicActivity) target;
        targetObj.userId = targetObj.getIntent().getLongExtra("userId", targetObj.userId);
    }
}
