/*
 * Sends content in a URL from HtmlRequestFormer.getSuggestionUrl and handles only the result code.
 * Code 0 and three server codes are ignored.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class ChangeBigEventContentReq extends HttpTaskWithErrorToast<RcParser> {

    private String content;
    private Context context;

	public ChangeBigEventContentReq(Context cx, String content, IHttpCallback<RcParser> callback) {
		super(cx, callback);
        this.context = cx;
        this.content = content;
	}

	@Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getSuggestionUrl(content);
        
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // L suffixes are needed because these values exceed the int range; each nonzero code
        // starts with the digits of the request type 51140108.
        return new long[] {0L, 5114010801L, 5114010803L, 5114010804L};
    }

    @Override
    public int getRequestType() {
        return 51140108;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
