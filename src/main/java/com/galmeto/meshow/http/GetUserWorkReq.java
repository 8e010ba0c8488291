/*
 * Fetches one page of a user's works from the userVideo page path on HTTP_SERVER_SG, sending the
 * home page user id, page index and page size, which are marked with @HttpParam. The reply is
 * parsed into UserWorkListData, whose data field wraps a UserWorkList holding the page number,
 * page count, total count and items. Error handling keeps everything the superclass registers and
 * adds the work-not-exist errors on top.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.UserWorkInfo;

import java.util.List;

public class GetUserWorkReq extends HttpTaskV2ErrorToast<ObjectValueParser<GetUserWorkReq.UserWorkListData>> {
    @HttpParam
    private long homePageUserId;

    @HttpParam
    private int pageIndex;

    @HttpParam
    private int pageSize;

    /**
     * pageIndex and pageSize go out exactly as given, with no range check, so zero or negative
     * values reach the server unchanged.
     */
    public GetUserWorkReq(Context context, long homePageUserId, int pageIndex, int pageSize, IHttpCallback<ObjectValueParser<UserWorkListData>> callback) {
        super(context, callback);
        this.homePageUserId = homePageUserId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<UserWorkListData> createParser() {
        return new ObjectValueParser<UserWorkListData>(){};
    }

    /**
     * super.buildErrors runs first, so the inherited errors are in the builder before the
     * work-specific ones are added to the same builder.
     */
    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addWorkNotExistErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/userVideo/page";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    /**
     * The reply is nested one level deep: the parser fills UserWorkListData, and the page itself
     * sits in its data field.
     */
    @Keep
    public static class UserWorkListData {
        public UserWorkList data;
    }

    @Keep
    public static class UserWorkList {
        public int pageNum;
        public int pageCount;
        public int count;
        public List<UserWorkInfo> items;
    }
}
