/*
 * Sends a request whose URL HtmlRequestFormer builds from the audioId given at construction, and
 * parses the reply with a plain RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * Extends the base with no type argument, so createParser can return the raw Parser type.
 */
public class AddAudioPlayTimesReq extends HttpTaskWithErrorToast {

	long audioId;

	public AddAudioPlayTimesReq(Context context, long audioId) {
        super(context);
        this.audioId = audioId;
    }

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getNewsReadUrl(audioId);
	}

	@Override
	public Parser createParser() {
		return new RcParser();
	}

	@Override
	public int getRequestType() {
		return 52100104;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
