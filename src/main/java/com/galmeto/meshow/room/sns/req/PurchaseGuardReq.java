/*
 * Request that buys a guard for an anchor, building its URL from anchorId, guardType, duration and
 * payType through HtmlRequestFormer.getGuardBuyUrl and parsing the reply into a FillMoneyInfo.
 * Unlike the toast-based requests here, it extends HttpTaskWithErrorDialog.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorDialog;
import com.galmeto.kkcommon.struct.FillMoneyInfo;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 购买守护
 * 
 *
 */
public class PurchaseGuardReq extends HttpTaskWithErrorDialog<ObjectValueParser<FillMoneyInfo>> {

	/**
	 * These four fields are package-private and have no constructor, so they start at 0 and can
	 * only be assigned from code in the same package.
	 */
	long anchorId;
	int guardType;
	int duration;
	int payType;
	
	@Override
	public ObjectValueParser<FillMoneyInfo> createParser() {
		return new ObjectValueParser<FillMoneyInfo>(){};
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getGuardBuyUrl(anchorId, guardType, duration, payType);
	}

	@Override
	public long[] getIgnoredErrorCodes() {
		// Besides 0, one code is the request type 20031002 followed by 02, and 8210014 stands
		// apart from that pattern.
		return new long[] {
				0,
				8210014,
				2003100202L
		};
	}

	@Override
	public int getRequestType() {
		return 20031002;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
