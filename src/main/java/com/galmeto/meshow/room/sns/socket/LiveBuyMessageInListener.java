/*
 * Dispatches live-sale, bargain, auction and draw messages to abstract callbacks. One type is
 * consumed before anything else runs; the rest go first to the superclass and then to a switch
 * that either reads single fields with opt getters or deserializes the whole message through Gson
 * into AuctionInfo or AuctionResult.
 */
package com.galmeto.meshow.room.sns.socket;

import com.galmeto.kkcommon.sns.socket.FilterRoomMsgListener;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.room.sns.bean.AuctionInfo;
import com.galmeto.meshow.room.sns.bean.AuctionResult;

import org.json.JSONObject;

public abstract class LiveBuyMessageInListener extends FilterRoomMsgListener {

    @Override
    public boolean onJsonMessage(int msgType, JSONObject jMsg) {
        // Type 10040010 returns true at once, so it reaches neither the superclass nor any
        // callback.
        if (msgType == 10040010) {
            return true;
        }
        // As in the sibling listeners, a message the superclass consumes makes this method return
        // true.
        if (super.onJsonMessage(msgType, jMsg)) {
            return true;
        }

        switch (msgType) {
            case 10010443:
                onLiveBuyCode(jMsg.optInt("code"));
                break;
            case 10010442:
                onBargainAmount(jMsg.optInt("bargainAmount"));
                break;
            case 10010444:
                // The whole message is turned back into a string with toString and mapped by Gson
                // onto the bean, so only JSON keys that match bean fields are filled.
                onAuctionInfo(GsonUtil.fromJson(jMsg.toString(), AuctionInfo.class));
                break;
            case 10010445:
                // AuctionResult serves three types, each with its own callback: result, dealt and
                // result update.
                onAuctionResult(GsonUtil.fromJson(jMsg.toString(), AuctionResult.class));
                break;
            case 10010449:
                onAuctionDealt(GsonUtil.fromJson(jMsg.toString(), AuctionResult.class));
                break;
            case 10010447:
                // A missing saleId, state or leftTime reads as 0.
                onAuctionStateChanged(jMsg.optLong("saleId"), jMsg.optInt("state"), jMsg.optInt("leftTime"));
                break;
            case 10010872:
                onAuctionResultUpdate(GsonUtil.fromJson(jMsg.toString(), AuctionResult.class));
                break;
            case 10040005:
                // drawId reads as 0 when the key is missing.
                onDrawResult(jMsg.optLong("drawId"));
                break;
            default:
                return false;
        }
        return true;
    }

    public abstract void onLiveBuyCode(int code);

    public abstract void onBargainAmount(int bargainAmount);

    protected abstract void onAuctionInfo(AuctionInfo info);

    protected abstract void onAuctionResult(AuctionResult result);

    protected abstract void onAuctionDealt(AuctionResult result);

    protected abstract void onAuctionStateChanged(long saleId, int state, int leftTime);

    protected abstract void onAuctionResultUpdate(AuctionResult result);

    public abstract void onDrawResult(long drawId);
}
