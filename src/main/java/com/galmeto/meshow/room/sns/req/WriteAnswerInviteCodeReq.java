package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class WriteAnswerInviteCodeReq extends HttpTaskWithErrorToast<RcParser> {

	private String inviteCode;

	public WriteAnswerInviteCodeReq() {
	}

	@Override
	public RcParser createParser() {
		return new RcParser();
	}

	@Override
	public String buildUrl() {
		// inviteCode is never assigned in this class, so it stays null unless set elsewhere.
		return HtmlRequestFormer.getInviteCodeUrl(this.inviteCode);
	}

	@Override
	public long[] getIgnoredErrorCodes() {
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
