/*
 * Builds a PaymentConfigs from a payment configuration reply. parse reads TagCode and returns at
 * once on a non-zero code. On 0 it turns the activityConfig, gradeConfigs, medalConfigs,
 * packageConfigs and paymentConfigs arrays into local lists using readInt and readString, which
 * fall back to 0 and "" for missing keys. The activity, grade, medal and package lists are then
 * handed to a fresh PaymentConfigs. Any exception makes the result -1.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.os.Build;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.cfg.PaymentConfigs;
import com.galmeto.kkcommon.payment.GradeReturnInfo;
import com.galmeto.kkcommon.payment.NobleMedal;
import com.galmeto.kkcommon.payment.PackageGift;
import com.galmeto.kkcommon.payment.PackageGiftItem;
import com.galmeto.kkcommon.payment.Payment;
import com.galmeto.kkcommon.struct.ActivityInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfigInfoParser extends Parser {
    public PaymentConfigs paymentConfigs;

    /**
     * read String from json with default value = ""
     *
     * @param key  key of the value
     * @param json object to be parsed
     * @return value
     */
    protected String readString(String key, JSONObject json) {
        // A null object or a missing key gives "", and a failing getString is logged and also
        // leaves "".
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
     *
     * @param key  key of the value
     * @param json object to be parsed
     * @return value
     */
    protected int readInt(String key, JSONObject json) {
        // A null object or a missing key gives 0. A value that getInt rejects throws
        // JSONException, which is logged and leaves 0; other exception types are not caught here.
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

        // The lists are local and start empty, so a section missing from the reply stays an empty
        // list in the result.
        ArrayList<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();
        ArrayList<GradeReturnInfo> gradeReturnInfos = new ArrayList<GradeReturnInfo>();
        ArrayList<PackageGift> packageGifts = new ArrayList<PackageGift>();
        ArrayList<Payment> payments = new ArrayList<Payment>();
        ArrayList<NobleMedal> nobleMedals = new ArrayList<NobleMedal>();

        try {


            json = new JSONObject(response);
            // Without TagCode the sections are skipped and the code is -1, but paymentConfigs is
            // still built, holding only empty lists.
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                if (tag != null) {
                    // Long.parseLong throws on a non-numeric tag, which the outer catch turns into
                    // -1.
                    tagCode = Long.parseLong(tag);
                } else {
                    tagCode = -1;
                }
                // A non-zero code returns before paymentConfigs is assigned, so the field keeps
                // whatever an earlier parse left there, or null.
                if (tagCode != 0)
                    return tagCode;
                if (json.has("activityConfig")) {
                    JSONArray activityInfoJsonArray = json.getJSONArray("activityConfig");
                    for (int i = 0; i < activityInfoJsonArray.length(); i++) {
                        // The element is cast directly, so a non-object entry throws
                        // ClassCastException and the whole parse ends in the -1 catch.
                        JSONObject jsonObject = (JSONObject) activityInfoJsonArray.get(i);
                        ActivityInfo activityInfo = new ActivityInfo();
                        activityInfo.activityId = readInt("activityId", jsonObject);
                        activityInfo.activityURL = readString("activityURL", jsonObject);
                        activityInfo.activityType = readInt("isFirstCharge", jsonObject);
                        activityInfo.topMobileURL = readString("topURL", jsonObject);
                        activityInfos.add(activityInfo);
                    }
                }
                if (json.has("gradeConfigs")) {
                    JSONArray gradeConfigsJsonArray = json.getJSONArray("gradeConfigs");
                    for (int i = 0; i < gradeConfigsJsonArray.length(); i++) {
                        JSONObject jsonObject = gradeConfigsJsonArray.getJSONObject(i);
                        GradeReturnInfo gradeReturnInfo = new GradeReturnInfo();
                        gradeReturnInfo.amount = readInt("minGrade", jsonObject);
                        gradeReturnInfo.level = readInt("maxGrade", jsonObject);
                        gradeReturnInfo.message = readString("gradeTip", jsonObject);
                        // Line breaks in the tip are replaced by spaces, so "a\nb" becomes "a b";
                        // an empty tip is left as it is.
                        if (!TextUtils.isEmpty(gradeReturnInfo.message))
                            gradeReturnInfo.message = gradeReturnInfo.message.replace('\n', ' ');
                        gradeReturnInfo.returnCount = readInt("rate", jsonObject);
                        // Only the last entry is flagged: with three grade configs, only index 2
                        // gets returned set to true. The medal and package loops below follow the
                        // same rule with enabled and free.
                        if (i == gradeConfigsJsonArray.length() - 1)
                            gradeReturnInfo.returned = true;
                        gradeReturnInfos.add(gradeReturnInfo);
                    }
                }
                if (json.has("medalConfigs")) {
                    JSONArray medalConfigsJSONArray = json.getJSONArray("medalConfigs");
                    for (int i = 0; i < medalConfigsJSONArray.length(); i++) {
                        JSONObject jsonObject = medalConfigsJSONArray.getJSONObject(i);
                        NobleMedal nobleMedal = new NobleMedal();
                        nobleMedal.level = readInt("minAmount", jsonObject);
                        nobleMedal.expireDays = readInt("maxAmount", jsonObject);
                        nobleMedal.iconUrl = readString("medalTitle", jsonObject);
                        nobleMedal.id = readInt("medalLevel", jsonObject);
                        nobleMedal.medalName = readString("medalIcon", jsonObject);
                        if (i == medalConfigsJSONArray.length() - 1)
                            nobleMedal.enabled = true;
                        nobleMedals.add(nobleMedal);
                    }
                }

                if (json.has("packageConfigs")) {
                    JSONArray packageConfigsJsonArray = json.getJSONArray("packageConfigs");
                    for (int i = 0; i < packageConfigsJsonArray.length(); i++) {
                        JSONObject jsonObject = packageConfigsJsonArray.getJSONObject(i);
                        PackageGift packageGift = new PackageGift();
                        packageGift.count = readInt("minAmount", jsonObject);
                        packageGift.price = readInt("maxAmount", jsonObject);
                        packageGift.giftId = readInt("packageId", jsonObject);
                        packageGift.name = readString("packageNotice", jsonObject);
                        packageGift.status = readInt("packageWorth", jsonObject);
                        if (i == packageConfigsJsonArray.length() - 1)
                            packageGift.free = true;
                        // A package without packageGiftList keeps its initial giftItems. Each
                        // entry found is appended in array order.
                        if (jsonObject.has("packageGiftList")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("packageGiftList");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject giftItemJson = jsonArray.getJSONObject(j);
                                PackageGiftItem item = new PackageGiftItem();

                                item.quantity = readInt("giftId", giftItemJson);
                                item.itemId = readInt("giftCount", giftItemJson);
                                item.thumbUrl = readString("giftIcon", giftItemJson);
                                item.giftName = readString("giftName", giftItemJson);
                                item.imageUrl = readString("giftNotice", giftItemJson);
                                item.giftType = readInt("giftType", giftItemJson);
                                item.description = readString("giftUnit", giftItemJson);

                                packageGift.giftItems.add(item);
                            }
                        }
                        packageGifts.add(packageGift);
                    }
                }


                if (json.has("paymentConfigs")) {
                    JSONArray paymentsJsonArray = json.getJSONArray("paymentConfigs");
                    for (int i = 0; i < paymentsJsonArray.length(); i++) {
                        JSONObject jsonObject = paymentsJsonArray.getJSONObject(i);
                        Payment payment = new Payment();
                        payment.amount = readInt("paymentMode", jsonObject);
                        payment.title = readString("paymentName", jsonObject);
                        payment.status = readInt("paymentRate", jsonObject);
                        payment.payUrl = readString("paymentTip", jsonObject);
                        payment.payType = readInt("sortIndex", jsonObject);
                        payment.coins = readInt("upLimit", jsonObject);
                        // The switch is keyed on the paymentMode value and picks the icon resource
                        // stored in channel. Modes 2 and 113 share one icon; 22, 112 and 120 share
                        // another; 8 and 114 share another; 39 and 43 each have their own.
                        switch (payment.amount) {
                            case 2:
                                payment.channel = R.drawable.payment_icon_mode_2;
                                break;
                            case 113:
                                payment.channel = R.drawable.payment_icon_mode_2;
                                break;
                            // Modes 4 and 29 are kept, but no icon is assigned, so channel keeps
                            // its initial value.
                            case 4:
                                break;
                            case 114:
                                payment.channel = R.drawable.payment_icon_mode_8;
                                break;
                            case 22:
                                payment.channel = R.drawable.payment_icon_mode_22;
                                break;
                            case 8:
                                payment.channel = R.drawable.payment_icon_mode_8;
                                break;
                            case 39:
                                payment.channel = R.drawable.payment_icon_mode_39;
                                break;
                            case 112:
                                payment.channel = R.drawable.payment_icon_mode_22;
                                break;
                            case 120:
                                payment.channel = R.drawable.payment_icon_mode_22;
                                break;
                            case 43:
                                payment.channel = R.drawable.payment_icon_mode_43;
                                break;
                            case 29:
                                break;
                            // Inside the switch, continue skips to the next array entry, so the
                            // payment is never added.
                            default:
                                // unknown payment modes are not listed
                                continue;
                        }
                        // Mode 43 is also dropped on Android 10 (API 29, Build.VERSION_CODES.Q)
                        // and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && payment.amount == 43) {
                            continue;
                        }
                        payments.add(payment);
                    }
                }
            } else {
                tagCode = -1;
            }
            //初始化
            paymentConfigs = new PaymentConfigs();
            // The PaymentConfigs created just above replaces any earlier one on every parse that
            // reaches this point, and is filled with the activity, grade, medal and package lists.
            paymentConfigs.addActivityInfos(activityInfos);
            paymentConfigs.addGradeReturnInfos(gradeReturnInfos);
            paymentConfigs.addNobleMedals(nobleMedals);
            paymentConfigs.addPackageGifts(packageGifts);
        } catch (Exception x) {
            x.printStackTrace();
            // An exception at any step gives -1. If it happens before the assignment above,
            // paymentConfigs is left unchanged.
            tagCode = -1;
        }
        return tagCode;
    }

}
