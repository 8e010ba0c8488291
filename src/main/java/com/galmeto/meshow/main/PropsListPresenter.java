/*
 * Drives a props screen's view by sending user-asset, profile, dress-up, lucky-id and stealth
 * requests through HttpTaskManager and forwarding each successful result to a PropsListViewImp
 * method. Most requests carry their own callback, which unpacks the parser and calls the view.
 * Profile, prop-list, ID-ticket and lucky-id lookups also call onRequestFailed when they fail. The
 * luck-in set and cancel requests have no callback; instead they attach the Prop to their parser,
 * and onResponse reads it back. onResponse is active between onCreate, which registers the
 * presenter with HttpMessageDump, and onDestroy, which unregisters it.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.room.UserMicRoomInfoManager;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.ContinueLuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.OperatorUserActivityMedalParser;
import com.galmeto.meshow.room.sns.req.CancelDefaultLuckInReq;
import com.galmeto.meshow.room.sns.req.GetUserDressUpReq;
import com.galmeto.meshow.room.sns.req.OperateUserDressUpReq;
import com.galmeto.meshow.room.sns.req.OperateUserPropReq;
import com.galmeto.meshow.room.sns.req.OperatorUserActivityMedalReq;
import com.galmeto.meshow.room.sns.req.SetContinueLuckId;
import com.galmeto.meshow.room.sns.req.SetDefaultCarInReq;
import com.galmeto.meshow.room.sns.req.SetDefaultLuckInReq;
import com.galmeto.meshow.room.sns.req.SetStealthReq;
import com.galmeto.meshow.room.sns.req.ViewIdTicketReq;
import com.galmeto.meshow.room.sns.req.ViewLuckIdReq;
import com.galmeto.meshow.room.sns.req.ViewPropsReq;
import com.galmeto.meshow.room.struct.IdTicketCount;
import com.galmeto.meshow.room.struct.OperateUserDressUpResultInfo;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.UserAssetInfo;
import com.galmeto.meshow.room.struct.UserVirtualIds;
import com.galmeto.meshow.struct.UserDressUpDetailInfo;
import com.galmeto.meshow.struct.UserDressUpInfo;

public class PropsListPresenter extends BasePresenter<PropsListViewImp> implements IHttpCallback {

    /**
     * Key returned by the HttpMessageDump registration in onCreate; onDestroy needs it to
     * unregister this presenter.
     */
    private String messageDumpHandle;

    /**
     * Dispatches on the parser's expected code rather than on the request object. Each of the
     * three codes maps to one view callback and fires only on success; any other code is ignored.
     * The Prop read from the "prop" extra is the one stored by the createParser overrides in
     * setDefaultLuckIn and cancelDefaultLuckIn.
     */
    @Override
    public void onResponse(Parser content) throws Exception {
        if (10005046 == content.getExpectedCode()) {
            if (content.isSuccess()) {
                getView().onLuckPropSet((Prop) content.getExtra("prop"));
            }
        } else if (10005064 == content.getExpectedCode()) {
            if (content.isSuccess()) {
                getView().onLuckPropCancelled((Prop) content.getExtra("prop"));
            }
        } else if (content.getExpectedCode() == 10005057) {
            if (content.isSuccess())
                getView().onStealthChanged();
        }
    }

    public void requestDressUp(long userId) {
        // Ids of zero or below are dropped with no request and no view callback.
        if (userId <= 0) return;

        HttpTaskManager.getInstance().enqueueTask(new GetUserDressUpReq(context, userId, content -> handleDressUpInfo(content)));
    }

    /**
     * A failure here is silent, and the view gets nothing, unlike in handlePersonInfo.
     */
    private void handleDressUpInfo(DataValueParser content) throws Exception {
        if (content.isSuccess()) {
            UserDressUpInfo info = (UserDressUpInfo) content.getData();
            getView().showDressUpInfo(info);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must happen before any message-dump response can reach onResponse; the
        // returned key is kept for onDestroy.
        messageDumpHandle = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the key stored by onCreate, so onCreate must have run first.
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpHandle);
    }

    public void requestPersonInfo(long userId) {
        HttpTaskManager.getInstance().enqueueTask(new GetPersonInfoReq(getContext(), userId, content -> handlePersonInfo(content)));
    }

    private void handlePersonInfo(ProfileParser content) throws Exception {
        if (content.isSuccess()) {

            getView().showPersonInfo(content.profile);

        } else {
            getView().onRequestFailed();
        }
    }

    /**
     * count and operation are captured and handed back to the view together with the result, so
     * the view can describe what was done; both are passed through unchanged.
     */
    public void operateProp(final long propId, final int count, final int operation) {
        HttpTaskManager.getInstance().enqueueTask(new OperateUserPropReq(context, propId, count, operation, value ->
        {
            handlePropOperated(count, operation, value);
        }));
    }

    private void handlePropOperated(int count, int operation, ObjectValueParser<UserAssetInfo> content) throws Exception {
        if (content.isSuccess()) {
            // userPropList and propName both come from the same UserAssetInfo in the response.
            getView().showPropOperated(content.getValue().userPropList, count, operation, content.getValue().propName);
        }
    }

    /**
     * The medal id is captured so the result can be matched to it later.
     */
    public void operateActivityMedal(final long medalId) {
        HttpTaskManager.getInstance().enqueueTask(new OperatorUserActivityMedalReq(context, value ->
        {
            handleMedalOperated(medalId, value);
        }, medalId));
    }


    public void requestProps(long userId) {
        HttpTaskManager.getInstance().enqueueTask(new ViewPropsReq(getContext(), userId, new IHttpCallback<ObjectValueParser<UserAssetInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<UserAssetInfo> content) throws Exception {
                if (content.isSuccess()) {
                    UserAssetInfo info = content.getValue();
                    if (info != null) {
                        // A successful response with a null value shows nothing and reports no
                        // failure.
                        getView().showPropList(info.propList);
                    }
                } else {
                    getView().onRequestFailed();
                }
            }
        }));
    }

    private void handleMedalOperated(long medalId, OperatorUserActivityMedalParser content) throws Exception {
        // Runs whether or not the request succeeded, so showMedalResult must inspect the parser
        // itself.
        getView().showMedalResult(content, medalId);
    }

    public void requestIdTicket(long userId) {
        HttpTaskManager.getInstance().enqueueTask(new ViewIdTicketReq(getContext(), userId, new IHttpCallback<ObjectValueParser<IdTicketCount>>() {
            @Override
            public void onResponse(ObjectValueParser<IdTicketCount> content) throws Exception {
                if (content.isSuccess()) {
                    // Passes the whole parser rather than its value, so the view reads the count
                    // from it.
                    getView().showIdTicket(content);
                } else {
                    getView().onRequestFailed();
                }
            }
        }));
    }

    public void viewLuckId(long userId) {
        HttpTaskManager.getInstance().enqueueTask(new ViewLuckIdReq(getContext(), userId, new IHttpCallback<ObjectValueParser<UserVirtualIds>>() {
            @Override
            public void onResponse(ObjectValueParser<UserVirtualIds> content) throws Exception {
                if (content.isSuccess())
                    getView().showLuckIds(content);
                else {
                    getView().onRequestFailed();
                }
            }
        }));
    }

    /**
     * Overrides createParser so the Prop travels with the response, and onResponse casts the extra
     * back to Prop. prop must be non-null because its luckId is read immediately.
     */
    public void setDefaultLuckIn(Prop prop) {
        HttpTaskManager.getInstance().enqueueTask(new SetDefaultLuckInReq(getContext(), prop.luckId, prop.luckNewIdType) {
            @Override
            public RcParser createParser() {
                RcParser parser = super.createParser();
                parser.putExtra("prop", prop);
                return parser;
            }
        });
    }

    public void cancelDefaultLuckIn(Prop prop) {
        // Same extra-passing pattern as setDefaultLuckIn, so onLuckPropCancelled gets this Prop.
        HttpTaskManager.getInstance().enqueueTask(new CancelDefaultLuckInReq(getContext(), prop.luckId) {
            @Override
            public RcParser createParser() {
                RcParser parser = super.createParser();
                parser.putExtra("prop", prop);
                return parser;
            }
        });
    }

    public void setDefaultCar(long carId) {
        HttpTaskManager.getInstance().enqueueTask(new SetDefaultCarInReq(getContext(), carId, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser content) throws Exception {
                // Only success is reported; after a failed request the view hears nothing.
                if (content.isSuccess()) {
                    getView().onDefaultCarSet(carId);
                }
            }
        }));
    }

    public void setContinueLuckId(final int luckId, final int count, final int roomId) {
        HttpTaskManager.getInstance().enqueueTask(new SetContinueLuckId(getContext(), luckId, count, roomId, new IHttpCallback<ContinueLuckIdParser>() {
            @Override
            public void onResponse(ContinueLuckIdParser content) throws Exception {
                if (content.isSuccess()) {
                    // All three arguments are echoed back with the parser so the view can match
                    // the result to the request that produced it.
                    getView().onContinueLuckIdSet(luckId, count, roomId, content);
                }
            }
        }));
    }

    public void operateDressUp(final UserDressUpDetailInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Requests the opposite of the current state: takeEffect 1 sends 0, and any other value,
        // such as 0, sends 1.
        HttpTaskManager.getInstance().enqueueTask(new OperateUserDressUpReq(context, userInfo.takeEffect == 1 ? 0 : 1, userInfo.suitId, (content) ->
        {
            handleDressUpOperated(userInfo, content);
        }));
    }

    private void handleDressUpOperated(UserDressUpDetailInfo userInfo, DataValueParser content) throws Exception {

        if (content.isSuccess()) {
            // Flips the caller's object in place only after success, so it ends up equal to the
            // value that was sent. For example, takeEffect 0 sent 1, so it becomes 1.
            userInfo.takeEffect = userInfo.takeEffect == 1 ? 0 : 1;
            getView().onDressUpOperated(userInfo, (OperateUserDressUpResultInfo) content.getData());
        }
    }

    public void toggleStealth() {
        // Turning stealth on is refused with a toast while UserMicRoomInfoManager reports enabled.
        // Turning it off is always sent.
        if (!CommonSetting.getInstance().isStealth() &&
                UserMicRoomInfoManager.Companion.getInstance().isEnabled()) {
            Util.showShortToastRes(R.string.kk_cannot_stealth_room);
            return;
        }
        // Enqueued without a callback; onStealthChanged is raised only from onResponse.
        HttpTaskManager.getInstance().enqueueTask(new SetStealthReq(getContext()));
    }
}
