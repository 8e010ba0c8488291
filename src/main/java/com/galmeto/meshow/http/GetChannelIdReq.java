/*
 * Sends a device oaid to the getDeviceChannel endpoint on the HTTP_SERVER_NEW base URL and parses
 * an Integer read from the reply's data key. The constructor takes no Context, and the class
 * extends HttpTaskV2 rather than the error-toast variant.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 通过oaid获取id
 */
public class GetChannelIdReq extends HttpTaskV2<SingleValueParser<Integer>> {
    /**
     * Public and annotated, so it goes out as the oaid request parameter.
     */
    @HttpParam
    public String oaid;

    public GetChannelIdReq(String oaid, IHttpCallback<SingleValueParser<Integer>> callback) {
        super(callback);
        this.oaid = oaid;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                // The parsed Integer is taken from the reply's data key. Changing this string
                // makes the parser look up a different key.
                return "data";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        // Replaces the default base URL with HTTP_SERVER_NEW. The override path is appended to
        // this server.
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/advertisement/getDeviceChannel";
    }
}
