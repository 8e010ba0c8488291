/*
 * Submits an invite code and parses only the result code with RcParser. The code given to the
 * constructor is the only input to the URL.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class WriteAnswerInviteCodeReq extends HttpTaskWithErrorToast<RcParser> {

	private String inviteCode;

	public WriteAnswerInviteCodeReq() {
	}

	public WriteAnswerInviteCodeReq(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	@Override
	public RcParser createParser() {
		return new RcParser();
	}

	@Override
	public String buildUrl() {
		// inviteCode is set through the constructor, so it stays null when the no-argument constructor is used.
		return HtmlRequestFormer.getInviteCodeUrl(this.inviteCode);
	}

	@Override
	public long[] getIgnoredErrorCodes() {
		// Returns a fresh array on each call, so a caller that edits it cannot change the set
		// returned later; 0 is among the listed codes.
		return new long[] { 0L, 30001004l, 30001011l, 10000000L, 10000001L, 20001001L, 5105041804l, 5105041805l, 5105041806l };
	}

	@Override
	public int getRequestType() {
		return 51050418;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
