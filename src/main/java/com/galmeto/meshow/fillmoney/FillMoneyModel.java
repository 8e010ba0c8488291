/*
 * Turns a string array resource into grid rows: each value becomes a one-entry map under the key
 * "number", with the rmb string appended. The public getters only choose the array for a payment
 * kind, and getNumbers chooses by operator index.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;

import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The amounts that the recharge screens offer in their grids, one row a map whose "number" entry is
 * the label of an amount from the screen's value array.
 */
public class FillMoneyModel {

    private final Context context;

    public FillMoneyModel(Context context) {
        this.context = context;
    }

    /** The Alipay amounts. */
    public ArrayList<HashMap<String, String>> getMoneyList() {
        return rows(R.array.pay_alipay_option_value);
    }

    /** The Unicom amounts. */
    public ArrayList<HashMap<String, String>> getOptionList() {
        return rows(R.array.pay_unioncom_option_values);
    }

    /** The bank card (UnionPay, Payeco) amounts. */
    public ArrayList<HashMap<String, String>> getNumberList() {
        return rows(R.array.pay_unionpay_option_values);
    }

    /** The phone card amounts of an operator: 0 China Mobile, 1 China Unicom, 2 China Telecom. */
    public ArrayList<HashMap<String, String>> getNumbers(int operator) {
        // Any operator other than 0 or 1, negatives included, falls through to the telecom array.
        if (operator == 0) {
            return rows(R.array.pay_card_cmcc_values);
        } else if (operator == 1) {
            return rows(R.array.pay_card_unicom_values);
        }
        return rows(R.array.pay_card_dianxin_values);
    }

    private ArrayList<HashMap<String, String>> rows(int arrayId) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // A new list is built on every call, so callers may change it freely; an empty array gives
        // an empty list.
        for (String value : context.getResources().getStringArray(arrayId)) {
            HashMap<String, String> row = new HashMap<>();
            // Example: the value 50 becomes 50 followed by the rmb string resource.
            row.put("number", value + context.getString(R.string.rmb));
            list.add(row);
        }
        return list;
    }
}
