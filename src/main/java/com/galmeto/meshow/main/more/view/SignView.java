/*
 * MVP view contract for the sign screen: it toggles loading, reports signing failure or success
 * with a reward, and shows contracts and a certificate.
 */
package com.galmeto.meshow.main.more.view;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.struct.SignCertificateBean;
import com.galmeto.meshow.struct.SignListBean;

import java.util.List;

public interface SignView extends BaseMVPView {

    void showLoading();

    void hideLoading();

    void showSignFailed();

    void showSignSuccess(long reward);

    void showContracts(List<SignListBean.ContractListBean> contracts);

    void showCertificate(SignCertificateBean certificate);
}
