/*
 * Reads red packet configuration into one RedPacketConfigInfo. parse requires TagCode 0, then
 * copies numeric and boolean keys into configInfo. It turns the amountList JSON array text into a
 * list of integers through parseIntegerList.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RedPacketConfigInfo;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfigParser extends Parser {

    final String tag = "RedPacketConfigParser";
    private final String keyAmount = "amount";//总金额
    private final String keyMinCount = "minCount";//最低数量
    private final String keyMaxCount = "maxCount";//最高数量
    private final String keyMaxMoney = "maxMoney";//可设置最大总金额度
    private final String keyValidTime = "validTime";
    private final String keyTimelag = "timelag";
    private final String keyMinRichLevel = "minRichLevel";
    private final String keyMaxCoffers = "maxCoffers";

    private final String keyAmountList = "amountList";//金额list
    private final String keyNeedSecret = "needSecret";//是否要口令
    private final String keyIntimacyLimit = "intimacyLimit";//亲密度限制
    private final String keyCanShowSpeak = "canShowSpeak";//是否可公屏提示
    private final String keySpeakLoudShowMoney = "speakLoudShowMoney";//显示条件
    private final String keyPlatformMoney = "platformMoney";


    /**
     * Created once in the constructor and refilled on each parse, so fields set before a failure
     * in a later parse keep their new values.
     */
    private RedPacketConfigInfo configInfo;

    public RedPacketConfigParser() {
        configInfo = new RedPacketConfigInfo();
    }

    @Override
    public long parse(String jsonString) {

        Log.logTaskMessage(tag, "jsonStr->" + jsonString);
        long tagCode = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String temp = getString("TagCode");
                // A missing or empty TagCode leaves -1, and any nonzero code returns before
                // configInfo is touched.
                tagCode = temp != null && !TextUtils.isEmpty(temp) ? Long.parseLong(temp) : -1;
            }
            if (tagCode != 0) {
                return tagCode;
            }
            // The assignment lines, not the field or key names, set which key fills which field;
            // for example minCount goes into sort and maxCount into level.
            configInfo.minAmount = getLong2(keyAmount);
            configInfo.sort = getInt2(keyMinCount);
            configInfo.level = getInt2(keyMaxCount);
            configInfo.startTime = getLong2(keyMaxMoney);
            configInfo.endTime = getLong2(keyValidTime);
            configInfo.maxAmount = getLong2(keyTimelag);
            configInfo.status = getInt2(keyMinRichLevel);

            configInfo.expireTime = getLong2(keyMaxCoffers);
            // Keys read with opt fall back to false or 0 when absent instead of throwing.
            configInfo.enabled = json.optBoolean(keyNeedSecret, false);
            configInfo.count = json.optInt(keyIntimacyLimit);
            configInfo.maxCount = json.optInt(keyCanShowSpeak);
            configInfo.duration = json.optInt(keySpeakLoudShowMoney);

            configInfo.type = json.optInt(keyPlatformMoney);

            String list = getString(keyAmountList);
            // An absent or empty amountList yields an empty list, not null.
            configInfo.amountOptions = parseIntegerList(list);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error anywhere above returns -1, with configInfo still holding whatever was
            // assigned before it.
            tagCode = -1;
        }
        return tagCode;
    }

    /**
     * Parses text such as "[100, 200]" into [100, 200]; null or empty text returns an empty list,
     * and malformed array text throws JSONException back to parse.
     */
    private List<Integer> parseIntegerList(String list) throws JSONException {

        List<Integer> amountList = new ArrayList<>();
        if (list == null || TextUtils.isEmpty(list))
            return amountList;

        JSONArray jsonArray = new JSONArray(list);
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element must be a JSON string or number holding an integer, such as "100". A
            // numeric element is read in its string form.
            String amount = jsonArray.getString(i);
            amountList.add(Integer.valueOf(amount));
        }
        return amountList;
    }
}
