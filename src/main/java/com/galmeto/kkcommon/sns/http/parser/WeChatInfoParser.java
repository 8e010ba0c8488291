/*
 * Reads a payment order response. On TagCode 0 it builds a WeChat PayReq from the order fields and
 * keeps orderId and checkout; otherwise it records only the maximum amount and returns the code.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatInfoParser extends Parser {
	public PayReq payReq;
	public String checkout, orderId;
	public int maxAmount;
	private final String prepayIdKey = "prepayid";
	private final String packageKey = "package";
	private final String timestampKey = "timestamp";
	private final String signKey = "sign";
	private final String nonceStrKey = "noncestr";
	private final String appIdKey = "appid";
	private final String partnerIdKey = "partnerid";
	private final String orderIdKey = "orderId";

	@Override
	public long parse(String s) {
		// Stays -1 when TagCode is absent, and then nothing is built. Only JSONException maps to
		// -103; a non-numeric TagCode throws NumberFormatException, which leaves this method.
		long ret = -1;
		try {
			json = new JSONObject(s);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					ret = Long.parseLong(tagCode);
				// For any nonzero code the pay request stays as it was, which is null on a fresh
				// parser, so callers can only read maxAmount.
				if (ret != 0) {
					maxAmount = getInt2("maxamount"); // 最大充值金额限制
					return ret;
				}
				payReq = new PayReq();
				payReq.appId = getString(appIdKey);
				payReq.partnerId = getString(partnerIdKey);
				payReq.prepayId = getString(prepayIdKey);
				payReq.packageValue = getString(packageKey);
				payReq.timeStamp = getString(timestampKey);
				payReq.sign = getString(signKey);
				payReq.nonceStr = getString(nonceStrKey);

				orderId = getString(orderIdKey);
				checkout = getString("checkout");

			}
		} catch (JSONException e) {
			ret = -103; // 所有异常的错误码为-103
			e.printStackTrace();
		}
		return ret;
	}
}
