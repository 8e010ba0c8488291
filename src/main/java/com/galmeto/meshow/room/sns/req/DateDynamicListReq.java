/*
 * Requests one page of the chat-friend list from the SG server, sending gender, start and num. The
 * reply is mapped into DateListData, whose data field holds a DateListBean with the items. The
 * nested classes carry @Keep so that code shrinking leaves their names and fields in place.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.BaseBean;
import com.galmeto.meshow.room.struct.DateDynamicBean;

import java.util.ArrayList;
import java.util.List;

public class DateDynamicListReq extends HttpTaskV2<ObjectValueParser<DateDynamicListReq.DateListData>> {

    @HttpParam
    private Integer gender;
    @HttpParam
    private int start;
    @HttpParam
    private int num;

    /**
     * All three parameters are fixed here at construction, together with the context and the
     * callback.
     */
    public DateDynamicListReq(Context context, Integer gender, int start, int num, IHttpCallback<ObjectValueParser<DateListData>> callback) {
        super(context, callback);
        this.gender = gender;
        this.start = start;
        this.num = num;
    }

    @Override
    public ObjectValueParser<DateListData> createParser() {
        return new ObjectValueParser<DateListData>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/chatFriend/getChatFriendList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class DateListData {
        public DateListBean data;
    }

    @Keep
    public static class DateListBean extends BaseBean {
        /**
         * Starts as an empty list, so until something assigns it, code that reads items sees an
         * empty list rather than null.
         */
        public List<DateDynamicBean> items = new ArrayList<>();
    }
}
