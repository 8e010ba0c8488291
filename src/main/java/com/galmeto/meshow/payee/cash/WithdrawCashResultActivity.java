/*
 * Shows the outcome of a withdrawal: the amount and card tail that WithdrawCashActivity put in the
 * intent, plus a rule text; its only exit is the button that finishes it.
 */
package com.galmeto.meshow.payee.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;

import java.util.Locale;

public class WithdrawCashResultActivity extends BaseActivity {

    private final String logTag = WithdrawCashResultActivity.class.getSimpleName();
    protected TextView statusText;

    private void initViews() {
        // The back control is hidden, so the lower button is the only on-screen way out.
        findViewById(2131298602).setVisibility(View.GONE);
        ((TextView) findViewById(2131298506)).setText(2131823037);
        findViewById(2131296776).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String cardnum = getIntent().getStringExtra("cardnum");
        // A missing amount shows as 0 and a missing card number as an empty string.
        int amount = getIntent().getIntExtra("amount", 0);

        ((TextView) findViewById(2131296440)).setText(""+amount);
        ((TextView) findViewById(2131296836)).setText(String.format(Locale.US, getString(2131824540), null == cardnum ? "" : cardnum));
        statusText = (TextView) findViewById(2131296482);
        statusText.setText(getRuleText());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492942);
        initViews();
    }

    /**
     * Protected so a subclass can supply other text; "7" and "10" fill the placeholders of the
     * format string.
     */
    protected String getRuleText() {
        return getString(2131824543, "7", "10");
    }
}
