/*
 * Callbacks the presenter uses to hand loaded wallet, verification, bank card and poster data, or
 * a failure result code, to the screen, which IamActorActivity implements.
 */
package com.galmeto.meshow.payee.iamactor;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.ActorWithdrawInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

public interface IamActorViewImp extends BaseMVPView {

    void showWithdrawInfo(ActorWithdrawInfo withdrawInfo);

    void showVerifyInfo(UserVerifyInfo verifyInfo);

    void showError(long id, boolean thisTaskOnly);

    void showPostersDot(boolean show);

    void showBankCardInfo(UserBindBankCardInfo bankCardInfo);
}
