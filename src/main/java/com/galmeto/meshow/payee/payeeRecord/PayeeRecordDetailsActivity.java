/*
 * Shows one withdrawal record that the list screen passes in as a serializable extra. onCreate
 * reads the bean under GetWithdrawList's simple name and calls bindDetails to fill the fields. The
 * title is set even when no bean arrived; in that case the fields keep their layout defaults.
 */
package com.galmeto.meshow.payee.payeeRecord;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.GetWithdrawList;

public class PayeeRecordDetailsActivity extends BaseActivity {

    private GetWithdrawList.WithdrawListBean withdrawBean;
    /**
     * Stays null for any status other than 1, 2 or 3, and TextView shows null as empty text.
     */
    private String statusText = null;

    private void bindDetails() {
        initTitleBar(getString(R.string.kk_payee_record_title));
        if (withdrawBean == null) {
            return;
        }
        switch (withdrawBean.withdrawStatus) {
            case 1:
                statusText = getString(R.string.kk_withdraw_record_status_success);
                break;
            case 2:
                statusText = getString(R.string.kk_withdraw_record_status_failed);
                break;
            case 3:
                statusText = getString(R.string.kk_withdraw_record_status_wait);
                break;
        }
        ((TextView) findViewById(R.id.details_amount_view)).setText(MeshowUtil.formatAmount2(withdrawBean.withdrawAmount));
        ((TextView) findViewById(R.id.details_status_content)).setText(statusText);
        ((TextView) findViewById(R.id.details_type_content)).setText(withdrawBean.withdrawType);
        ((TextView) findViewById(R.id.details_account_content)).setText(withdrawBean.withdrawAccount);
        ((TextView) findViewById(R.id.details_time_content)).setText(MeshowUtil.formatElapsedTime(this, withdrawBean.applyTime));
        ((TextView) findViewById(R.id.details_id_content)).setText(String.valueOf(withdrawBean.withdrawId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_payee_record_details_activity);
        Intent intent = getIntent();
        // The key must match the one PayeeRecordActivity.onItemClick uses; a missing extra gives
        // null, which bindDetails handles.
        withdrawBean = (GetWithdrawList.WithdrawListBean) intent.getSerializableExtra(GetWithdrawList.class.getSimpleName());
        bindDetails();
    }
}
