/*
 * Callbacks the presenter uses to deliver a page of records with its total and append flag, or an
 * error code.
 */
package com.galmeto.meshow.payee.payeeRecord;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.struct.GetWithdrawList;

import java.util.ArrayList;

public interface PayeeRecordViewImp extends BaseMVPView {
    void showWithdrawList(ArrayList<GetWithdrawList.WithdrawListBean> list, int count, boolean isLoadMore);

    void showError(long code);
}
