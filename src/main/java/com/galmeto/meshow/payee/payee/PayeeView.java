/*
 * Callbacks PayeePresenter uses to tell the screen whether loading the verify and bank card data
 * succeeded.
 */
package com.galmeto.meshow.payee.payee;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

public interface PayeeView extends BaseMVPView {

    void onInfoLoaded(UserVerifyInfo verifyInfo, UserBindBankCardInfo bankInfo);

    void onRequestFailed();
}
