/*
 * Looks up a third-party platform gift by id on the new HTTP server and reshapes the returned Gift
 * before the callback sees it. The constructor drops the sign from the id it sends and stamps the
 * current time. The parser then makes the parsed id negative and sets a fixed unit string, so a
 * returned id of 25 or -25 both end up as -25.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.ResourceUtil;

import java.util.Objects;

/**
 *  获取第三方礼物
 */
public class GetOpenPlatformGift extends HttpTaskV2ErrorToast<ObjectValueParser<Gift>> {

    @HttpParam
    private long giftId;
    @HttpParam
    private long openPlatform;
    /**
     * Set to the creation time in milliseconds and compared in equals, so two requests for the
     * same gift that were made in different milliseconds are not equal.
     */
    @HttpParam
    private long time;

    /**
     * openPlatform arrives as an int and is widened into the long field.
     */
    public GetOpenPlatformGift(long giftId, int openPlatform, IHttpCallback<ObjectValueParser<Gift>> callback) {
        super(callback);
        this.giftId = Math.abs(giftId);
        this.openPlatform = openPlatform;
        this.time = System.currentTimeMillis();
    }

    @Override
    public ObjectValueParser<Gift> createParser() {
        return new ObjectValueParser<Gift>() {

            @Override
            protected void onParsed(Gift gift) {
                gift.setId(-Math.abs(gift.getId()));
                gift.setUnit(ResourceUtil.getStringById(R.string.oo00o808));
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetOpenPlatformGift that = (GetOpenPlatformGift) o;
        return giftId == that.giftId && openPlatform == that.openPlatform && time == that.time;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), giftId, openPlatform, time);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getThirdGiftInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return false;
    }

}
