/*
 * Turns numeric error codes into user-facing text taken from Android string resources, and flags a
 * few codes for separate handling. getErrorMessage runs one long if/else chain of exact equality
 * tests, so the first branch whose code matches picks the resource id. Codes that match nothing
 * fall back to a string built from the kk_error_prefix resource. startsWithErrorPrefix lets
 * callers recognise that fallback text. isSpecialErrorCode is an independent check, and the class
 * holds no fields, so no state is shared between the methods.
 */
package com.galmeto.kkcommon.sns;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public final class ErrorCode {

    /**
     * Works in two steps: the chain stores an int resource id in msg, and a single lookup at the
     * end turns that id into a string. Ids come either from compile-time R.string fields or from
     * ResourceUtil.getStringResId, which looks a resource up by name at run time. Many codes share
     * one message. For example, 1060001 and 3030004 both end on kk_error_1020001, so editing one
     * string resource can change the text shown for dozens of codes.
     */
    public static String getErrorMessage(long errorCode) {
        // 31070010 使用默认提示
        int msg = R.string.kk_error_31070010;
        // Tests run in written order and stop at the first match. A code added to a later branch
        // when an earlier branch already lists it has no effect, because the earlier branch wins.
        if (errorCode == 8210014L) {
            // This branch resolves its resource by name at run time rather than through an
            // R.string field, so the compiler does not check that the name exists.
            msg = ResourceUtil.getStringResId("kk_room_guard_seat_full");
        } else if (errorCode == 6030103L) {
            msg = R.string.kk_error_6030103;
        } else if (errorCode == 6050007L) {
            msg = R.string.kk_error_6050007;
        } else if (errorCode == 6050008L) {
            msg = R.string.kk_error_6050008;
        } else if (errorCode == 6050009L) {
            msg = R.string.kk_error_6050009;
        } else if (errorCode == 6060103L) {
            msg = R.string.kk_error_6060103;
        } else if (errorCode == 6060104L) {
            msg = R.string.kk_error_6060103;
        } else if (errorCode == 6250001L) {
            msg = R.string.kk_error_6250001;
        } else if (errorCode == 6250002L) {
            msg = R.string.kk_error_6250002;
        } else if (errorCode == 6190004L) {
            msg = R.string.kk_error_6190004;
        } else if (errorCode == 1L) {
            msg = R.string.kk_error_1;
        } else if (errorCode == 2L) {
            msg = R.string.kk_error_2;
        } else if (errorCode == 3L) {
            msg = R.string.kk_error_3;
        } else if (errorCode == -93L) {
            msg = R.string.kk_error_minus_93;
        } else if (errorCode == -103L) {
            msg = R.string.kk_error_minus_103;
        } else if (errorCode == -90L) {
            msg = R.string.kk_error_minus_90;
        } else if (errorCode == -92L) {
            msg = R.string.kk_error_minus_92;
        } else if (errorCode == -91L) {
            msg = R.string.kk_error_minus_91;
        } else if (errorCode == 10000000L) {
            msg = R.string.kk_error_10000000;
        } else if (errorCode == 30001005L
                || errorCode == 30001007L){
            msg = R.string.kk_error_30001005;
        } else if (errorCode == 1020103L
                || errorCode == 1020110L
                || errorCode == 1060103L) {
            msg = R.string.kk_error_1020103;
        } else if (errorCode == 1020001L
                || errorCode == 1020002L
                || errorCode == 1020003L
                || errorCode == 1020004L
                || errorCode == 1020005L
                || errorCode == 1020006L
                || errorCode == 1020007L
                || errorCode == 1060001L
                || errorCode == 1060002L
                || errorCode == 1060003L
                || errorCode == 1060004L
                || errorCode == 1060005L
                || errorCode == 1060006L
                || errorCode == 1060007L
                || errorCode == 1060008L) {
            msg = R.string.kk_error_1020001;
        } else if (errorCode == 1070103L
                || errorCode == 1030102L){
            msg = R.string.kk_error_1070103;
        } else if (errorCode == 1130105L
                || errorCode == 1130106L
                || errorCode == 1060106L
                || errorCode == 1060109L){
            msg = R.string.kk_error_1130105;
        } else if (errorCode == 1130104L
                || errorCode == 1130108L){
            msg = R.string.kk_error_1130104;
        } else if (errorCode == 1130014L){
            msg = R.string.kk_error_1130014;
        } else if (errorCode == 1030001L
                || errorCode == 1030002L
                || errorCode == 1030003L
                || errorCode == 1070001L
                || errorCode == 1070002L
                || errorCode == 1070003L
                || errorCode == 1070004L
                || errorCode == 1070102L
                || errorCode == 30001014L
                || errorCode == 1090109L
                || errorCode == 10000002L
                || errorCode == 1090108L){
            msg = R.string.kk_error_1020001;
        } else if (errorCode == 1130110L
                || errorCode == 1290104L
                || errorCode == 1130111L){
            msg = R.string.kk_error_1130110;
        } else if (errorCode == 1310108L
                || errorCode == 1180104L
                || errorCode == 1440005L){
            msg = R.string.kk_error_1310108;
        } else if (errorCode == 3030001L
                || errorCode == 3030002L
                || errorCode == 3030003L
                || errorCode == 3030004L
                || errorCode == 3040001L
                || errorCode == 3040002L
                || errorCode == 3040003L
                || errorCode == 3040004L){
            msg = R.string.kk_error_1020001;
        } else if (errorCode == 5010102L
                || errorCode == 30002001L){
            msg = R.string.kk_error_5010102;
        } else if (errorCode == 5010002L
                || errorCode == 5010001L){
            msg = R.string.kk_error_1020001;
        } else if (errorCode == 4010001L
                || errorCode == 4010002L
                || errorCode == 4010003L
                || errorCode == 4010004L
                || errorCode == 4010005L
                || errorCode == 4010006L
                || errorCode == 4010007L){
            msg = R.string.kk_error_1020001;
        } else if (errorCode == 4010008L) {
            msg = R.string.kk_error_4010008;
        } else if (errorCode == 80L) {
            msg = R.string.kk_error_80;
        } else if (errorCode == 30003000L) {
            msg = R.string.kk_error_30003000;
        } else if (errorCode == 30003001L) {
            msg = R.string.kk_error_30003001;
        } else if (errorCode == 7010003L
                || errorCode == 7010002L
                || errorCode == 7010001L) {
            msg = R.string.kk_error_7010003;
        } else if (errorCode == 7020006L
                || errorCode == 7020005L
                || errorCode == 7020004L
                || errorCode == 7020003L
                || errorCode == 7020002L
                || errorCode == 7020001L) {
            msg = R.string.kk_error_1020001;
        } else if (errorCode == 5100001L
                || errorCode == 5100002L
                || errorCode == 5100003L
                || errorCode == 5100004L
                || errorCode == 5100005L
                || errorCode == 5100006L) {
            msg = R.string.kk_error_5100001;
        } else if (errorCode == 5100104L) {
            msg = R.string.kk_error_5100104;
        } else if (errorCode == 5100106L) {
            msg = R.string.kk_error_5100106;
        } else if (errorCode == 5100105L) {
            msg = R.string.kk_error_5100105;
        } else if (errorCode == 5120101L) {
            msg = R.string.kk_error_5120101;
        } else if (errorCode == 5120102L) {
            msg = R.string.kk_error_5120102;
        } else if (errorCode == 5120103L) {
            msg = R.string.kk_error_5120103;
        } else if (errorCode == 5170001L
                || errorCode == 5170002L
                || errorCode == 5170003L
                || errorCode == 5170004L
                || errorCode == 5170005L
                || errorCode == 5170006L
                || errorCode == 5170007L
                || errorCode == 5170008L
                || errorCode == 5170009L
                || errorCode == 5170010L
                || errorCode == 5170011L
                || errorCode == 5170012L
                || errorCode == 5170105L
                || errorCode == 5170107L
                || errorCode == 5170108L) {
            msg = R.string.kk_error_5170001;
        } else if (errorCode == 5170101L) {
            msg = R.string.kk_error_5170101;
        } else if (errorCode == 5170102L
                || errorCode == 5170103L) {
            msg = R.string.kk_error_5170102;
        } else if (errorCode == 5170104L) {
            msg = R.string.kk_error_5170104;
        } else if (errorCode == 5170106L) {
            msg = R.string.kk_error_5170106;
        } else if (errorCode == 1020108L
                || errorCode == 1020109L
                || errorCode == 1020104L
                || errorCode == 1310104L) {
            msg = R.string.kk_error_1130105;
        } else if (errorCode == 1020105L) {
            msg = R.string.kk_error_1020105;
        } else if (errorCode == 1220014L) {
            msg = R.string.kk_error_1220014;
        } else if (errorCode == 1020106L
                || errorCode == 1020107L
                || errorCode == 1060107L
                || errorCode == 1060108L
                || errorCode == 1310106L
                || errorCode == 1310105L) {
            msg = R.string.kk_error_1020106;
        } else if (errorCode == 1140102L
                || errorCode == 1150102L
                || errorCode == 1090102L) {
            msg = R.string.kk_error_1140102;
        } else if (errorCode == 1060012L
                || errorCode == 1140005L
                || errorCode == 1150005L
                || errorCode == 5020004L
                || errorCode == 5020008L) {
            msg = R.string.kk_error_1060012;
        } else if (errorCode == 1290009L
                || errorCode == 1180009L) {
            msg = R.string.kk_error_1290009;
        } else if (errorCode == 1290102L) {
            msg = R.string.kk_error_1290102;
        } else if (errorCode == 1290103L) {
            msg = R.string.kk_error_1290103;
        } else if (errorCode == 1180103L) {
            msg = R.string.kk_error_1180103;
        } else if (errorCode == 20001008L) {
            msg = R.string.kk_error_20001008;
        } else if (errorCode == 1220009L) {
            msg = R.string.kk_error_1220009;
        } else if (errorCode == 1310012L
                || errorCode == 1440003L) {
            msg = R.string.kk_error_1310012;
        } else if (errorCode == 402201L) {
            msg = R.string.kk_error_402201;
        } else if (errorCode == 1310103L) {
            msg = R.string.kk_error_1310103;
        } else if (errorCode == 1220011L) {
            msg = R.string.kk_error_1220011;
        } else if (errorCode == 1220012L) {
            msg = R.string.kk_error_1220012;
        } else if (errorCode == 1050102L) {
            msg = R.string.kk_error_1050102;
        } else if (errorCode == 5020102L) {
            msg = R.string.kk_error_5020102;
        } else if (errorCode == 1410102L) {
            msg = R.string.kk_error_1410102;
        } else if (errorCode == 1410103L) {
            msg = R.string.kk_error_1410103;
        } else if (errorCode == 1410104L) {
            msg = R.string.kk_error_1410104;
        } else if (errorCode == 1060104L) {
            msg = R.string.kk_error_1060104;
        } else if (errorCode == 1440007L) {
            msg = ResourceUtil.getStringResId("kk_phone_inentify_same");
        } else if (errorCode == 1440008L) {
            msg = ResourceUtil.getStringResId("kk_phone_inentify_error");
        } else if (errorCode == 1200002L){
            msg = ResourceUtil.getStringResId("kk_apply_live_phone_ident");
        } else if (errorCode == 2050606L) {
            msg = ResourceUtil.getStringResId("apply_in_identify_black_list");
        } else if (errorCode == 30001033L) {
            msg = ResourceUtil.getStringResId("apply_in_black_list");
        } else if(errorCode == 2050103L) {
            msg = ResourceUtil.getStringResId("apply_past_30");
        } else if(errorCode == 30001034L) {
            msg = ResourceUtil.getStringResId("apply_info_used");
        } else if(errorCode == 2050209L) {
            msg = ResourceUtil.getStringResId("apply_id_number_used");
        } else if (errorCode == 2050210L) {
            msg = ResourceUtil.getStringResId("apply_mobile_used");
        } else if (errorCode == 30002029L) {
            msg = ResourceUtil.getStringResId("bang_ticket_not_enough");
        } else if (errorCode == 5650002L){
            msg = ResourceUtil.getStringResId("kk_prop_medal_max");
        } else if (errorCode == 5650004L){
            msg = ResourceUtil.getStringResId("kk_prop_medal_invalid");
        } else if (errorCode == 31060008L) {
            msg = R.string.kk_error_31060008;
        } else if (errorCode == 31060004L) {
            msg = R.string.kk_error_31060004;
        } else if (errorCode == 2050101L){
            msg = ResourceUtil.getStringResId("main_apply_live_new_is_actor_other");
        } else if (errorCode == 2050303L){
            msg = ResourceUtil.getStringResId("main_apply_live_new_apply_passed");
        } else if (errorCode == 8210018L){
            msg = R.string.kk_error_8210018;
        } else if (errorCode == 2050604L){
            msg = ResourceUtil.getStringResId("kk_error_family_actor_error");
        } else if (errorCode == 2050302L){
            msg = ResourceUtil.getStringResId("kk_error_apply_applying");
        } else if (errorCode == 6190005L){
            msg = ResourceUtil.getStringResId("kk_has_agreed");
        } else if (errorCode == 6070005L){
            msg = ResourceUtil.getStringResId("kk_out_comment_limit");
        } else if (errorCode == 20001007L) {
            msg = R.string.kk_error_20001007;
        } else if (errorCode == 20001011L) {
            msg = R.string.kk_error_20001011;
        } else if (errorCode == 2050202L) {
            msg = R.string.kk_error_2050202;
        } else if (errorCode == 2050203L) {
            msg = R.string.kk_error_2050203;
        } else if (errorCode == 30002083L) {
            msg = R.string.kk_error_30002083;
        } else if (errorCode == 30002079L) {
            msg = R.string.kk_error_30002079;
        } else if (errorCode == 30002082L) {
            msg = R.string.kk_error_30002082;
        } else if (errorCode == 30002401L) {
            msg = R.string.kk_error_30002401;
        } else if (errorCode == 5020001L) {
            msg = R.string.kk_error_5020001;
        } else if (errorCode == 5020002L) {
            msg = R.string.kk_error_5020002;
        } else if (errorCode == 5220012L) {
            msg = R.string.kk_error_5220012;
        } else if (errorCode == 5220102L) {
            msg = R.string.kk_error_5220102;
        } else if (errorCode == 5220103L) {
            msg = R.string.kk_error_5220103;
        } else if (errorCode == 5220104L) {
            msg = R.string.kk_error_5220104;
        } else if (errorCode == 5220107L) {
            msg = R.string.kk_error_5220107;
        } else if (errorCode == 4170004L) {
            msg = R.string.kk_error_4170004;
        } else if (errorCode == 4160004L) {
            msg = R.string.kk_error_4160004;
        } else if (errorCode == 5106010203L){
            msg = R.string.kk_error_5106010203;
        } else if (errorCode == 5109020101L
                || errorCode == 5106010107L) {
            msg = R.string.kk_error_5109020101;
        } else if (errorCode == 30001047L) {
            msg = R.string.kk_error_30001047;
        } else if (errorCode == 1042402L) {
            msg = ResourceUtil.getStringResId("kk_verify_code_error");
        } else if (errorCode == 1440004L) {
            msg = ResourceUtil.getStringResId("kk_forget_pwd_word_phone_same_none");
        } else if (errorCode == 2050601L) {
            msg = ResourceUtil.getStringResId("kk_apply_live_family_id");
        } else if (errorCode == 1200005L) {
            msg = ResourceUtil.getStringResId("kk_apply_live_oreratorid_tip");
        } else if (errorCode == 5104010204L
                || errorCode == 5104010206L) {
            msg = ResourceUtil.getStringResId("kk_family_mgr_refused");
        } else if (errorCode == 5202010101L) {
            msg = ResourceUtil.getStringResId("kk_nonage");
        } else if (errorCode == 5106069039L) {
            msg = ResourceUtil.getStringResId("kk_friend_not_allow_actor");
        } else if (errorCode == 5104010207L) {
            msg = R.string.kk_error_5104010207;
        } else if (errorCode == 10010602L){
            msg = R.string.kk_error_10010602;
        } else if (errorCode == 5202010102L) {
            msg = ResourceUtil.getStringResId("kk_find_pwd_apply_error");
        } else if (errorCode == 2050603L) {
            msg = R.string.kk_error_2050603;
        } else if (errorCode == 53010602L){
            msg = R.string.kk_error_53010602;
        } else if (errorCode == 30001038L) {
            msg = ResourceUtil.getStringResId("kk_payee_verify_id_upload_fail_phone");
        } else if (errorCode == 5106050204L) {
            msg = R.string.kk_error_5106050204;
        } else if (errorCode == 5106050205L) {
            msg = R.string.kk_error_5106050205;
        } else if (errorCode == 5106050206L) {
            msg = R.string.kk_error_5106050206;
        } else if (errorCode == 5106050207L) {
            msg = R.string.kk_error_5106050207;
        } else if (errorCode == 5106050208L) {
            msg = R.string.kk_error_5106050208;
        } else if (errorCode == 5106050303L) {
            msg = R.string.kk_error_5106050303;
        } else if (errorCode == 5106050304L) {
            msg = R.string.kk_error_5106050304;
        } else if (errorCode == 5106050503L) {
            msg = R.string.kk_error_5106050503;
        } else if (errorCode == 5106050504L) {
            msg = R.string.kk_error_5106050504;
        } else if (errorCode == 5106050505L) {
            msg = R.string.kk_error_5106050505;
        } else if (errorCode == 5106050506L) {
            msg = R.string.kk_error_5106050506;
        } else if (errorCode == 5106050604L) {
            msg = R.string.kk_error_5106050505;
        } else if (errorCode == 5106050605L) {
            msg = R.string.kk_error_5106050506;
        } else if (errorCode == 5106050703L) {
            msg = R.string.kk_error_5106050703;
        } else if (errorCode == 5106050704L) {
            msg = R.string.kk_error_5106050505;
        } else if (errorCode == 5106050705L) {
            msg = R.string.kk_error_5106050506;
        } else if (errorCode == 5106050903L) {
            msg = R.string.kk_error_5106050505;
        } else if (errorCode == 5106050904L) {
            msg = R.string.kk_error_5106050506;
        } else if (errorCode == 5106051002L) {
            msg = R.string.kk_error_5106051002;
        } else if (errorCode == 5101030303L) {
            msg = R.string.kk_error_5101030303;
        } else if (errorCode == 5106051403L) {
            msg = R.string.kk_error_5106051403;
        } else if (errorCode == 5106051404L) {
            msg = R.string.kk_error_5106051404;
        } else if (errorCode == 5106051405L) {
            msg = R.string.kk_error_5106051405;
        } else if (errorCode == 5106051405L) {
            msg = R.string.kk_error_5106051405;
        } else if (errorCode == 5101090104L) {
            msg = R.string.kk_error_5101090104;
        } else if (errorCode == 5101090106L) {
            msg = R.string.kk_error_5101090106;
        } else if (errorCode == 5101090107L) {
            msg = R.string.kk_error_5101090107;
        } else if (errorCode == 8070006L) {
            msg = ResourceUtil.getStringResId("kk_family_dissolved");
        } else if (errorCode == 5206052205L
                || errorCode == 5206052204L){
            msg = R.string.kk_error_5206052205;
        } else if (errorCode == 5106051308L) {
            msg = R.string.kk_error_5106051308;
        } else if (errorCode == 5106051307L) {
            msg = R.string.kk_error_5106051307;
        } else if (errorCode == 5106051309L) {
            msg = R.string.kk_error_5106051309;
        } else if (errorCode == 5106051306L) {
            msg = R.string.kk_error_5106051306;
        } else if (errorCode == 5101130203L) {
            msg = R.string.kk_error_5101130203;
        } else if (errorCode == 5101130205L) {
            msg = R.string.kk_error_5101130205;
        } else if (errorCode == 5101130204L) {
            msg = R.string.kk_error_5101130204;
        } else if (errorCode == 5101130206L) {
            msg = R.string.kk_error_5101130206;
        } else if (errorCode == 5106052021L) {
            msg = R.string.kk_error_5106052021;
        } else if (errorCode == 5106052017L) {
            msg = R.string.kk_error_5106052017;
        } else if (errorCode == 5106052018L){
            msg = R.string.kk_error_5106052018;
        } else if (errorCode == 5106052019L){
            msg = R.string.kk_error_5106052019;
        } else if (errorCode == 5106052020L){
            msg = R.string.kk_error_5106052020;
        } else if (errorCode == 5106052024L){
            msg = R.string.kk_error_5106052024;
        } else if (errorCode == 5106052026L){
            msg = R.string.kk_error_5106052021;
        } else if (errorCode == 5106052016L){
            msg = R.string.kk_error_5106052016;
        } else if (errorCode == 5106052015L){
            msg = R.string.kk_error_5106052015;
        } else if (errorCode == 5106052025L){
            msg = R.string.kk_error_5106052025;
        } else if (errorCode == 5106052011L){
            msg = R.string.kk_error_5106052011;
        } else if (errorCode == 2003100201L){
            msg = R.string.kk_error_2003100201;
        } else if (errorCode == 8210009L) {
            msg = R.string.kk_error_8210009;
        } else if (errorCode == 5104010208L) {
            msg = R.string.kk_error_5104010208;
        } else if (errorCode == 5202010205L) {
            msg = R.string.kk_error_5202010205;
        } else if (errorCode == 5021991L) {
            msg = R.string.kk_error_5021991;
        } else if (errorCode != 31070010L) {
            Log.logWarning("ErrorCode", "unknow error=>" + errorCode);
            // The warning above has already been logged for -2 and -3 before their fixed English
            // texts are returned. They get a short description after the prefix instead of the
            // number.
            if (errorCode == -2L) {
                return ResourceUtil.getStringById(R.string.kk_error_prefix) + "Data parse error!";
            } else if (errorCode == -3L) {
                return ResourceUtil.getStringById(R.string.kk_error_prefix) + "CDN Timeout!";
            }
            // For example, an unmapped code such as 32000000 returns the kk_error_prefix string
            // followed by "32000000", with the long converted by string concatenation. Negative
            // unmapped codes keep their minus sign, so -5 would give the prefix followed by "-5".
            return ResourceUtil.getStringById(R.string.kk_error_prefix) + errorCode;
        }
        // This is the single id-to-text conversion, used for every matched code and for 31070010.
        // The branches above only choose which id is passed here.
        return ResourceUtil.getStringById(msg);
    }
    
    /**
     * Returns true when the text begins with the kk_error_prefix string, which is the shape of all
     * three fallback results built in getErrorMessage (unmapped codes, -2 and -3). The prefix
     * string is fetched afresh on each call. A null text throws NullPointerException.
     */
    public static boolean startsWithErrorPrefix(String text){
    	return text.startsWith(ResourceUtil.getStringById(R.string.kk_error_prefix));
    }

    /**
     * 判断是否需要特殊处理
     * @return true:需要特殊处理
     */
    public static boolean isSpecialErrorCode(long errorCode) {
        // Checks a fixed set of seven codes. None of them appears in getErrorMessage, so passing
        // one there logs the unknown-code warning and yields the prefixed fallback text. Testing
        // this method first lets a caller handle these codes before that happens.
        return errorCode == 32000000L
                || errorCode == 32000001L
                || errorCode == 32000002L
                || errorCode == 32000003L
                || errorCode == 32000004L
                || errorCode == 50004005L
                || errorCode == 10001004L;
    }
}
