/*
 * Display contract the presenter drives with a user's medal list and name-card data.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.ui.BaseMVPView;

import java.util.ArrayList;

public interface UserInfoViewImp extends BaseMVPView {

    void showMedals(ArrayList<UserMedal> medals);

    void showNameCard(NameCardInfo nameCardInfo);
}
