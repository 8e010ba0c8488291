/*
 * Copies the long extra "userId" from the target ProfileActivity's launching intent into its
 * userId field, and keeps the field's current value when the extra is absent.
 */
package com.galmeto.meshow.main.mynamecard;

import com.google.gson.Gson;
import com.galmeto.complib.router.IAutowired;

public class ProfileActivity$$Router$$Autowired implements IAutowired {
    private Gson serializationService;

    @Override
    public void inject(Object target){
        serializationService = new Gson();
        ProfileActivity substitute = (ProfileActivity)target;
        substitute.userId = substitute.getIntent().getLongExtra("userId", substitute.userId);
    }
}
