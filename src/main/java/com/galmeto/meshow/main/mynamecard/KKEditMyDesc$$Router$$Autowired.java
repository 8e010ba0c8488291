/*
 * Fills KKEditMyDesc's autowired desc field from the "desc" string extra of the activity's
 * launching intent.
 */
package com.galmeto.meshow.main.mynamecard;

import com.google.gson.Gson;
import com.galmeto.complib.router.IAutowired;

public class KKEditMyDesc$$Router$$Autowired implements IAutowired {

    private Gson gson;

    @Override
    public void inject(Object target) {
        gson = new Gson();

        // The target must be a KKEditMyDesc; any other object fails this cast.
        KKEditMyDesc t = (KKEditMyDesc) target;
        t.desc  = t.getIntent().getStringExtra("desc");

    }
}
