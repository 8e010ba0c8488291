/*
 * Parses an apply-status response into public fields: status, checkReason, verifyType, the
 * applicant family and, for one error, applyAppId. Several server error codes are rewritten into
 * negative status values and reported as success (0), so callers read status instead of the code.
 * Other non-zero codes are returned as they are.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class KKApplyStatusParser extends Parser {
    final String tag = KKApplyStatusParser.class.getSimpleName();

    public int status;


    public int verifyType;

    public String checkReason;

    public int applyAppId;

    public Family family;

    final String applyAppIdKey = "applyAppId";

    final String statusKey = "status";

    final String checkReasonKey = "checkReason";

    final String applyFamilyKey = "applyFamily";

    final String familyIdKey = "familyId";

    final String familyNameKey = "familyName";


    int[] statusCodes = new int[]{0, 5};

    final int actorTagStatus = 14;

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(tag, "jsonStr->" + jsonStr);
        long retCode = -1;
        try {
            // only handed out once the whole response was read
            long result = -1;
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String code = getString("TagCode");
                if (!TextUtils.isEmpty(code)) {
                    result = Long.parseLong(code);
                }
            }

            // -100 marks a missing status; the same value is used below for two error codes.
            status = json.optInt(statusKey, -100);
            checkReason = json.optString(checkReasonKey, ResourceUtil.getStringById(R.string.kk_apply_default_check_reason));

            //家族的信息
            family = new Family();
            if (json.has(applyFamilyKey)) {
                // Reading the value as text and parsing it again accepts both a nested object and
                // a string holding JSON.
                JSONObject applyFamilyJson = new JSONObject(json.getString(applyFamilyKey));
                family.familyId = applyFamilyJson.optInt(familyIdKey, 0);
                family.familyName = applyFamilyJson.optString(familyNameKey, "");
            }

            //认证的方式
            if (json.has("verifyType")) {
                verifyType = json.getInt("verifyType");
            }

            // For example, 2050604 sets status to -4, puts the family name into checkReason and
            // returns 0. An unlisted code such as 1 is returned unchanged, and status keeps the
            // response's value.
            if (result != 0) {
                if (result == 2050101) {
                    status = -3;
                    applyAppId = json.optInt(applyAppIdKey, 0);
                } else if (result == 2050301 || result == 2050102) {
                    status = -100;
                } else if (result == 2050606) {
                    status = -6;
                } else if (result == 2050604) {
                    status = -4;
                    checkReason = family.familyName;
                } else {
                    return result;
                }
                return 0;
            }

            if (status == actorTagStatus) {
                // Status 14 is recorded globally as the actor tag before success is returned.
                CommonSetting.getInstance().setActorTAG(1);
            }
            retCode = result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retCode;
    }

    public class Family {

        public int familyId = 0;

        public String familyName = "";

    }
}
