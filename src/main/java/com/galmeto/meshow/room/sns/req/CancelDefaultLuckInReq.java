/*
 * Builds its URL from luckInId through HtmlRequestFormer.getVirtualIdUseUrl and handles only the
 * result code. equals and hashCode compare luckInId and source.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class CancelDefaultLuckInReq extends HttpTaskWithErrorToast<RcParser> {

	private long luckInId;
	private int source;

	public CancelDefaultLuckInReq(Context context, long luckInId) {
		super(context);
		this.luckInId = luckInId;
	}

	@Override
	public RcParser createParser() {
		return new RcParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getVirtualIdUseUrl(luckInId);
	}
	@Override
	public boolean isDebugOnly() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The getClass comparison means an instance of a subclass never equals an instance of this
		// class.
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		CancelDefaultLuckInReq that = (CancelDefaultLuckInReq) o;

		// source is compared even though buildUrl does not use it.
		if (source != that.source) return false;
		return luckInId == that.luckInId;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + source;
		// The long is folded into an int by XOR of its high and low halves; for example, luckInId
		// 2^32+5 has halves 1 and 5, giving 4.
		result = 31 * result + (int) (luckInId ^ (luckInId >>> 32));
		return result;
	}

	@Override
	public int getRequestType() {
		return 10005064;
	}
}
