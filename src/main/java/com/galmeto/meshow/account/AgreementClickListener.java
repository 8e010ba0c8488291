/*
 * Opens ServiceAgreementActivity on top of the register screen when the agreement link is tapped,
 * using the register activity as both context and launcher.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.view.View;

/**
 * The agreement link of the register pages: shows the service agreement.
 */
class AgreementClickListener implements View.OnClickListener {

    private final UserRegister activity;

    AgreementClickListener(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ServiceAgreementActivity.class));
    }
}
