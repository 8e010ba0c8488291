/*
 * Buys propCount of propId in roomId through a URL built by HtmlRequestFormer, then handles only
 * the result code. On success it lowers the locally stored money by cost and stores propId through
 * setVip.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class BuyPropReq extends HttpTask<RcParser> {
	private long roomId;
	private int propId;
	private int propCount;
	private long cost;
	public BuyPropReq() {
	}

	@Override
	public RcParser createParser() {
		return new RcParser() {

			@Override
			protected void onResult(long rc) {
				// A result code of 0 is the only case that changes local state; for any other code
				// the stored money stays unchanged.
				if (rc == 0) { // 购买成功
					long money = MeshowSetting.getInstance().getMoney();
					money -= cost;
					// The balance is clamped at zero; for example, money 50 and cost 80 give -30,
					// which is stored as 0.
					if (money < 0)
						money = 0;
					MeshowSetting.getInstance().setMoney(money);
					MeshowSetting.getInstance().setVip(propId);
				}
			}

		};
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getPropBuyUrl(propId, propCount, roomId);
	}

	@Override
	public long[] getIgnoredErrorCodes() {
		// Code 0 and the two listed server codes are returned as ignored error codes.
		return new long[] { 0, 5100105, 30001053 };
	}
	
	@Override
	public int getRequestType() {
		return 10005010;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
