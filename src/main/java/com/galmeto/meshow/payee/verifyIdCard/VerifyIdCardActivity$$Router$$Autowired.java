/*
 * Fills certName on a VerifyIdCardActivity from the "certName" extra of its launching intent; any
 * other target type fails the cast.
 */
package com.galmeto.meshow.payee.verifyIdCard;

import com.google.gson.Gson;
import com.galmeto.complib.router.IAutowired;

public class VerifyIdCardActivity$$Router$$Autowired implements IAutowired {

    private Gson gson;

    @Override
    public void inject(Object target) {
        gson = new Gson();
        VerifyIdCardActivity substitute = (VerifyIdCardActivity) target;
        substitute.certName = substitute.getIntent().getStringExtra("certName");
    }

}
