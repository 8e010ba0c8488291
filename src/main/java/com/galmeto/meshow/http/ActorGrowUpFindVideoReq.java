/*
 * Builds the debug-only grow-up request that looks up videos, parsing the reply into an
 * ActorGrowUpVideoList from the findVideo path on HTTP_SERVER_NEW. The constructor stores the
 * caller's start, count and tag in the HttpParam fields. Unlike the sibling grow-up requests, it
 * reads no user id or token and keeps the base request flags.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.ActorGrowUpVideoList;

/**
 * 主播成长 -- 查找视频 接口
 */
public class ActorGrowUpFindVideoReq extends HttpTaskV2<ObjectValueParser<ActorGrowUpVideoList>> {

    /**
     * start and count are stored as given, with no check for negative or zero values.
     */
    @HttpParam
    private int start;
    @HttpParam
    private int count;
    @HttpParam
    private int tag;

    public ActorGrowUpFindVideoReq(Context context, IHttpCallback<ObjectValueParser<ActorGrowUpVideoList>> callback, int start, int count, int tag) {
        super(context, callback);
        this.start = start;
        this.count = count;
        this.tag = tag;
    }

    @Override
    public ObjectValueParser<ActorGrowUpVideoList> createParser() {
        // The empty anonymous subclass keeps ActorGrowUpVideoList as a generic type argument that
        // stays readable at run time.
        return new ObjectValueParser<ActorGrowUpVideoList>() { };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorGrowUp/advice/findVideo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;

    }
}
