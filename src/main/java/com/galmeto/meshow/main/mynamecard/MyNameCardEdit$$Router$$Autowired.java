/*
 * Router-generated injector whose inject casts the target to MyNameCardEdit and copies the
 * launching intent's "cityOw" string extra into its cityOw field.
 */
package com.galmeto.meshow.main.mynamecard;

import com.google.gson.Gson;
import com.galmeto.complib.router.IAutowired;

public class MyNameCardEdit$$Router$$Autowired implements IAutowired {

    private Gson gson;

    @Override
    public void inject(Object obj) {
        gson = new Gson();
        MyNameCardEdit substitute = (MyNameCardEdit) obj;
        substitute.cityOw = substitute.getIntent().getStringExtra("cityOw");
    }
}
