/*
 * Reads the paymentConfigs array of a reply into payments, keeping only payment modes that have a
 * known icon or are explicitly listed. payments is replaced by a new empty list at the start of
 * every parse. An early return on a non-zero TagCode, a missing TagCode (-1) or an exception (-1)
 * therefore leaves it empty or holding only the entries read before the failure. readString and
 * readInt default to "" and 0.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.os.Build;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.payment.Payment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfigParser extends Parser {
	public ArrayList<Payment> payments;
	
	/**
	 * read String from json with default value = "" 
	 * @param key key of the value
	 * @param json object to be parsed
	 * @return value
	 */
	protected String readString(String key, JSONObject json) {
		String value = "";
		if (json == null)
			return "";
		if (json.has(key)) {
			try {
				value = json.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * read int from json with default value = 0 
	 * @param key key of the value
	 * @param json object to be parsed
	 * @return value
	 */
	protected int readInt(String key, JSONObject json) {
		if (json == null) 
			return 0;
		int value = 0;
		if (json.has(key)) {
			try {
				value = json.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	@Override
	public long parse(String response) {
		long tagCode;
		payments = new ArrayList<Payment>();
		try {
			json = new JSONObject(response);
			if (json.has("TagCode")) {
				String tag = json.getString("TagCode");
				// A non-numeric TagCode makes Long.parseLong throw, which ends in the -1 catch.
				if (tag != null)
					tagCode = Long.parseLong(tag);
				else
					tagCode = -1;
				if (tagCode != 0)
					return tagCode;	
				if (json.has("paymentConfigs")) {
					JSONArray paymentsJsonArray = json.getJSONArray("paymentConfigs");
					for(int i = 0 ; i < paymentsJsonArray.length(); i++) {
						// getJSONObject throws for a non-object element, which ends the loop and
						// returns -1 with the payments added so far.
						JSONObject jsonObject = paymentsJsonArray.getJSONObject(i);
						Payment payment = new Payment();
						payment.amount = readInt("paymentMode", jsonObject);
						payment.title = readString("paymentName", jsonObject);
						payment.status = readInt("paymentRate", jsonObject);
						payment.payUrl = readString("paymentTip", jsonObject);
                        payment.payType = readInt("sortIndex", jsonObject);
                        payment.coins = readInt("upLimit", jsonObject);
                        // Mode 2 or 113 maps to the mode-2 icon; 22, 112 or 120 to the mode-22
                        // icon; 8 or 114 to the mode-8 icon; 39 and 43 to their own. Modes 4 and
                        // 29 are listed without an icon, and any other mode skips to the next
                        // entry.
                        switch (payment.amount)
                        {
                            case 2:
                            case 113:
                                payment.channel = R.drawable.payment_icon_mode_2;
                                break;
                            case 22:
                            case 112:
                            case 120:
                                payment.channel = R.drawable.payment_icon_mode_22;
                                break;
                            case 8:
                            case 114:
                                payment.channel = R.drawable.payment_icon_mode_8;
                                break;
                            case 39:
                                payment.channel = R.drawable.payment_icon_mode_39;
                                break;
                            case 43:
                                payment.channel = R.drawable.payment_icon_mode_43;
                                break;
                            case 4:
                            case 29:
                                break;
                            default:
                                // unknown payment modes are not listed
                                continue;
                        }
                        // On Android 10 (API 29) and above, mode 43 is dropped even though it was
                        // given an icon above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (payment.amount == 43) {
                                continue;
                            }
                        }
                        payments.add(payment);
					}
				}
			} else {
				tagCode = -1;
			}
		} catch (Exception x) {
			x.printStackTrace();
			tagCode = -1;
		}
		return tagCode;
	}
}
