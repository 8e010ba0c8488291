/*
 * Callbacks that PropsListPresenter invokes to show request results or to report failures. Most
 * receive unpacked values, while the ID-ticket, lucky-id, continue-lucky-id and medal results
 * receive the raw parser.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.room.sns.httpparser.ContinueLuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.OperatorUserActivityMedalParser;
import com.galmeto.meshow.room.struct.IdTicketCount;
import com.galmeto.meshow.room.struct.OperateUserDressUpResultInfo;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.UserVirtualIds;
import com.galmeto.meshow.struct.UserDressUpDetailInfo;
import com.galmeto.meshow.struct.UserDressUpInfo;

import java.util.ArrayList;

public interface PropsListViewImp extends BaseMVPView {
    void showPropList(ArrayList<Prop> propList);

    void showIdTicket(ObjectValueParser<IdTicketCount> content);

    void onDefaultCarSet(long carId);

    void showLuckIds(ObjectValueParser<UserVirtualIds> content);

    void onContinueLuckIdSet(int luckId, int count, int roomId, ContinueLuckIdParser content);

    /**
     * Raised only for failed profile, prop-list, ID-ticket and lucky-id lookups.
     */
    void onRequestFailed();

    void showPersonInfo(NameCardInfo info);

    void onLuckPropSet(Prop prop);

    void onLuckPropCancelled(Prop prop);

    void showPropOperated(ArrayList<Prop> userPropList, int count, int operation, String propName);

    /**
     * Receives the medal id from operateActivityMedal under this parameter name, along with the
     * parser, whether or not the request succeeded.
     */
    void showMedalResult(OperatorUserActivityMedalParser content, long fansGroupId);

    void showDressUpInfo(UserDressUpInfo info);

    void onDressUpOperated(UserDressUpDetailInfo userInfo, OperateUserDressUpResultInfo content);

    void onStealthChanged();
}
