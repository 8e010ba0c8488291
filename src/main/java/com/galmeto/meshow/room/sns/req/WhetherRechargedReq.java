/*
 * Asks whether a recharge of the given type has been made, parsing the reply with RechargedParser.
 * It extends the plain HttpTask, not an error-toast variant.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.RechargedParser;

/**
 * 是否充值
 */
public class WhetherRechargedReq extends HttpTask<RechargedParser> {

	/**
	 * This value is set once at construction and used only to build the URL.
	 */
	private int rechargeType;

	// 是否充值接口
	public WhetherRechargedReq(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	@Override
	public RechargedParser createParser() {
		return new RechargedParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getPeriodLimitUrl(this.rechargeType);
	}

	@Override
	public int getRequestType() {
		return 10005036;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
