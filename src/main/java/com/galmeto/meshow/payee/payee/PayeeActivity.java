/*
 * Shows the payee setup screen, where identity verification, ID picture review, bank card binding
 * and the electronic contract each appear as a row the user can tap. Every onResume shows the
 * loading dialog and asks PayeePresenter for data. The presenter answers through PayeeView:
 * onInfoLoaded stores both records and redraws the rows through updateStatus, while
 * onRequestFailed shows an error dialog that closes the screen. Because loading repeats on each
 * resume, coming back from the bind-card or contract screens refreshes the statuses. Taps on any
 * row are blocked while Util.needsAccountBinding() holds; the back button is not.
 */
package com.galmeto.meshow.payee.payee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.payee.bindBankCard.BindBankCardActivity;
import com.galmeto.meshow.payee.signAgreement.SignGuideWebView;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

@Mvp
public class PayeeActivity extends BaseMvpActivity<PayeeView, PayeePresenter> implements PayeeView,
        View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;

    /**
     * Both records stay null until the first onInfoLoaded, so tap handlers that run earlier must
     * cope with null.
     */
    private UserVerifyInfo verifyInfo;
    private UserBindBankCardInfo bankCardInfo;
    private View verifyLayout;
    private View accountLayout;
    private View bindCardLayout;
    private View signContractLayout;
    private View signContractIcon;
    private View contentView;
    private CustomProgressDialog loadingDialog;

    private TextView signContractText;
    private TextView idPicStatusText;
    private TextView verifyStatusText;
    private TextView bankCardStatusText;
    private Handler handler = new Handler();

    private void showLoading() {
        loadingDialog.setMessage(getString(R.string.kk_loading));
        loadingDialog.show();
    }

    /**
     * Turns numeric status codes from the server into row texts and styles. The contract row and
     * its icon show only for electronicContractStatus 1 or 2 and are hidden for any other value.
     * The bank card row reads the bankCardInfo field rather than a parameter, so that field must
     * be set before this runs.
     */
    private void updateStatus(UserVerifyInfo verifyInfo) {

        if (verifyInfo.electronicContractStatus == 2) {
            signContractLayout.setVisibility(View.VISIBLE);
            signContractIcon.setVisibility(View.VISIBLE);
            signContractText.setText(getString(R.string.pls_sign_contract));

        } else if (verifyInfo.electronicContractStatus == 1) {
            signContractLayout.setVisibility(View.VISIBLE);
            signContractIcon.setVisibility(View.VISIBLE);
            signContractText.setText(getString(R.string.contract_signed));

        } else {
            signContractLayout.setVisibility(View.GONE);
            signContractIcon.setVisibility(View.GONE);
        }

        // verifyStatus 0 and 3 share one text and 2 has its own; any other value gets the third
        // text.
        if (verifyInfo.verifyStatus == 0 || verifyInfo.verifyStatus == 3) {
            verifyStatusText.setText(getString(R.string.verify_un_bind));

        } else if (verifyInfo.verifyStatus == 2) {
            verifyStatusText.setText(getString(R.string.bind_completed));

        } else {
            verifyStatusText.setText(getString(R.string.verify_has_bind));

        }

        // An idPicStatus without a case, such as 0, changes nothing, so the row keeps the text and
        // style it had before.
        switch (verifyInfo.idPicStatus) {
            case -1:
                idPicStatusText.setBackground(null);
                idPicStatusText.setTextColor(getResources().getColor(R.color.kk_29a5fb));
                idPicStatusText.setText(getString(R.string.un_submit));
                break;

            case 1:
                idPicStatusText.setBackground(getResources().getDrawable(R.drawable.verifing));
                idPicStatusText.setTextColor(getResources().getColor(R.color.white));
                idPicStatusText.setText(getString(R.string.verifing));
                break;

            case 2:
                idPicStatusText.setBackground(null);
                idPicStatusText.setTextColor(getResources().getColor(R.color.kk_29a5fb));
                idPicStatusText.setText(getString(R.string.gov_verifyed));
                break;
            case 3:
                idPicStatusText.setBackground(getResources().getDrawable(R.drawable.verifing));
                idPicStatusText.setTextColor(getResources().getColor(R.color.white));
                idPicStatusText.setText(getString(R.string.gov_verifying));
                break;
        }

        // Only bindBankCard equal to 1 counts as bound; any other value shows the unbound text.
        if (bankCardInfo.bindBankCard == 1) {
            bankCardStatusText.setText(getString(R.string.has_bind));
        } else {
            bankCardStatusText.setText(getString(R.string.un_bind));

        }

    }

    private void hideLoading() {
        loadingDialog.dismiss();
        // The content has been hidden since initViews and becomes visible only when the first load
        // attempt ends, whether it succeeded or failed, so the rows never show the layout's
        // default values.
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        contentView = findViewById(R.id.feedback_content_layout);
        contentView.setVisibility(View.GONE);

        loadingDialog = new CustomProgressDialog(this);
        // Touches outside the loading dialog don't dismiss it while a load is running.
        loadingDialog.setCanceledOnTouchOutside(false);

        backButton = (ImageView) findViewById(R.id.kk_back_button);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.payee);
        titleText.setTextColor(getResources().getColor(R.color.white));

        backButton = (ImageView) findViewById(R.id.kk_back_button);
        backButton.setOnClickListener(this);

        verifyLayout = findViewById(R.id.layout_verify);
        accountLayout = findViewById(R.id.layout_account);
        bindCardLayout = findViewById(R.id.layout_bind_card);
        signContractLayout = findViewById(R.id.layout_sign_contract);
        signContractIcon = findViewById(R.id.contract_state_icon);
        verifyLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        bindCardLayout.setOnClickListener(this);
        signContractLayout.setOnClickListener(this);

        signContractText = (TextView) findViewById(R.id.contract_state);
        idPicStatusText = (TextView) findViewById(R.id.account_state);
        verifyStatusText = (TextView) findViewById(R.id.verify_state);
        bankCardStatusText = (TextView) findViewById(R.id.bank_card_state);

    }

    /**
     * A failed load ends the screen once the user confirms the error dialog.
     */
    private void onErrorDialogConfirmed(KKDialog dialog) {
        finish();
    }


    @Override
    public void onRequestFailed() {
        // Hiding the loading dialog first also reveals the content view, which then sits behind
        // the error dialog.
        hideLoading();
        Util.showConfirmDialog(this, getString(R.string.kk_load_fail),
                dialog -> onErrorDialogConfirmed(dialog));
    }

    @Override
    public void onClick(View v) {
        // Back skips the account binding check, and since its id matches neither branch below,
        // nothing else runs for it.
        if (v.getId() == R.id.kk_back_button) {
            onBackPressed();
        } else {
            // Every other tap stops here while account binding is required, showing a dialog
            // instead of opening a screen.
            if (Util.needsAccountBinding()) {
                Util.showForgotPasswordDialog(this, R.string.kk_account_binding_tip_other_2);
                return;
            }
        }
        // Both records are passed as serializable extras keyed by their class names; if the row is
        // tapped before loading finishes, they are sent as null.
        if (v.getId() == R.id.layout_bind_card) {
            Intent intent = new Intent(PayeeActivity.this, BindBankCardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserBindBankCardInfo.class.getSimpleName(), bankCardInfo);
            bundle.putSerializable(UserVerifyInfo.class.getSimpleName(), verifyInfo);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (v.getId() == R.id.layout_sign_contract) {

            // Already signed contracts ignore taps, as do taps made before the info has loaded.
            if (verifyInfo == null || verifyInfo.electronicContractStatus == 1) {
                return;
            }

            if (verifyInfo != null) {
                Intent intent = new Intent(this, SignGuideWebView.class);
                intent.putExtra("sign_url", verifyInfo.electronicContractUrl);
                // The contract URL from the server and the guide page URL go under separate keys
                // for SignGuideWebView.
                intent.putExtra("ActionWebview.url", MeshowServerConfig.SIGN_AGREEMENT.getUrl());
                intent.putExtra("ActionWebview.title", getString(R.string.fill_sign_info));
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_payee_activity);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears anything still queued on the handler so nothing runs against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the statuses are fresh after
        // returning from another screen.
        showLoading();
        presenter.loadVerifyInfo();
    }

    @Override
    public void onInfoLoaded(UserVerifyInfo verifyInfo, UserBindBankCardInfo bankCardInfo) {
        // The fields are set before updateStatus runs because it reads bankCardInfo from the
        // field.
        this.verifyInfo = verifyInfo;
        this.bankCardInfo = bankCardInfo;
        hideLoading();
        updateStatus(verifyInfo);

    }
}
