/*
 * Requests the special gift configuration from "/gift/gift/getSpecialGiftList" on the
 * HTTP_SERVER_NEW host, sending specialTypeList as an HttpParam of type 3. The parser's onParsed
 * hook pushes the result into the shared GiftDataManager singleton and then sends a message
 * through HttpMessageDump, so a successful parse changes state outside this request.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.GiftConfigListBean;

import java.util.ArrayList;

/**
 * 房间赠送专属礼物
 */
public class RoomSpecialGiftListReq extends HttpTaskV2ErrorToast<ObjectValueParser<GiftConfigListBean>> {

    @HttpParam(type = 3)
    private ArrayList<Integer> specialTypeList;

    @Override
    public ObjectValueParser<GiftConfigListBean> createParser() {
        return new ObjectValueParser<GiftConfigListBean>() {
            @Override
            protected void onParsed(GiftConfigListBean value) {
                // A null parse result skips all three steps and leaves GiftDataManager as it was.
                if (value != null) {
                    // The new specialGiftList is stored before refreshGiftStatus(4) runs, and
                    // message -90 is sent only after both.
                    GiftDataManager.getInstance().setConfigInfos(value.specialGiftList);
                    GiftDataManager.getInstance().refreshGiftStatus(4);
                    HttpMessageDump.getInstance().sendImmediate(-90);

                }
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/gift/gift/getSpecialGiftList";
    }
}
