/*
 * Maps numeric server error codes to user-facing text: each static method takes an
 * HttpTask.ErrorBuilder and chains setMessage calls that pair one feature's codes with strings
 * fetched through ResourceUtil. The methods share no state and write only into the builder passed
 * in, so a caller combines whichever groups fit a request. Strings are looked up when a method
 * runs, not when an error arrives. Several codes recur across groups with different texts, such as
 * 4 in the room tree, red packet and fans group methods, so a code's wording depends on which
 * methods filled the builder.
 */
package com.galmeto.kkcommon.sns.httpnew;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.ResourceUtil;

public class ErrorFactoryV2 {

		/**
		 * Registers only 50000001; the chained style used by most methods below needs setMessage
		 * to return the builder.
		 */
		public static void addBackgroundDeletedErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(50000001, ResourceUtil.getStringByName("kk_background_been_delete"));
	}

	/**
	 * Covers the consecutive codes 40001001 to 40001007, each with its own string.
	 */
	public static void addSongRobErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40001001, ResourceUtil.getStringByName("kk_rob_time_end"))
		.setMessage(40001002, ResourceUtil.getStringByName("kk_only_rob_one_song_err"))
		.setMessage(40001003, ResourceUtil.getStringByName("kk_song_ticket_none"))
		.setMessage(40001004, ResourceUtil.getStringByName("kk_only_vote_one_ticket_one_day"))
		.setMessage(40001005, ResourceUtil.getStringByName("kk_song_total_ticket_full"))
		.setMessage(40001006, ResourceUtil.getStringByName("kk_no_permissions_to_rob_song"))
		.setMessage(40001007, ResourceUtil.getStringByName("kk_perform_end"));
	}

	/**
	 * Uses the small codes 2 to 14, thirteen in all, each with a distinct room tree string; 4 and
	 * 5 are also used by the red packet and fans group methods with other texts.
	 */
	public static void addRoomTreeErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(2, ResourceUtil.getStringByName("kk_room_not_in_time_error"))
		.setMessage(3, ResourceUtil.getStringByName("kk_room_no_actor_error"))
		.setMessage(4, ResourceUtil.getStringByName("kk_room_tree_is_alive_error"))
		.setMessage(5, ResourceUtil.getStringByName("kk_room_not_find_tree_error"))
		.setMessage(6, ResourceUtil.getStringByName("kk_room_share_plant_limit_error"))
		.setMessage(7, ResourceUtil.getStringByName("kk_room_tree_not_alive_error"))
		.setMessage(8, ResourceUtil.getStringByName("kk_room_not_join_fan_club_error"))
		.setMessage(9, ResourceUtil.getStringByName("kk_room_re_support_error"))
		.setMessage(10, ResourceUtil.getStringByName("kk_room_not_find_type_error"))
		.setMessage(11, ResourceUtil.getStringByName("kk_room_tree_is_ripe_error"))
		.setMessage(12, ResourceUtil.getStringByName("kk_room_water_not_enough_error"))
		.setMessage(13, ResourceUtil.getStringByName("kk_room_click_too_quick_error"))
		.setMessage(14, ResourceUtil.getStringByName("kk_room_black_user_limit_error"));
	}

	/**
	 * Registers 40010001 to 40010005 plus the outlying 41200018, each pointing at a string named
	 * kk_error_ followed by its code; addBindInviteErrors gives 40010005 a different string.
	 */
	public static void addCodes40010Errors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40010001, ResourceUtil.getStringByName("kk_error_40010001"))
		.setMessage(40010002, ResourceUtil.getStringByName("kk_error_40010002"))
		.setMessage(40010003, ResourceUtil.getStringByName("kk_error_40010003"))
		.setMessage(40010004, ResourceUtil.getStringByName("kk_error_40010004"))
		.setMessage(40010005, ResourceUtil.getStringByName("kk_error_40010005"))
		.setMessage(41200018, ResourceUtil.getStringByName("kk_error_41200018"));
	}

	/**
	 * Only codes 4 and 5; the same numbers carry room tree and fans group texts in other methods.
	 */
	public static void addRedPacketErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(4, ResourceUtil.getStringByName("kk_error_open_common_red_packet_no_times"))
		.setMessage(5, ResourceUtil.getStringByName("kk_error_open_common_red_packet_is_open"));
	}

	/**
	 * Spans 40000004 through 40000021 with no gaps, eighteen codes, and from 40000013 on the
	 * string names just carry the code; addWelfareTaskErrors reuses 40000013 to 40000018 and
	 * addWorkNotExistErrors reuses 40000006, both with other texts.
	 */
	public static void addWorkErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40000004, ResourceUtil.getStringByName("kk_work_err_not_new"))
		.setMessage(40000005, ResourceUtil.getStringByName("kk_work_err_recommended"))
		.setMessage(40000006, ResourceUtil.getStringByName("kk_work_err_no_recommend"))
		.setMessage(40000007, ResourceUtil.getStringByName("kk_work_err_account_received"))
		.setMessage(40000008, ResourceUtil.getStringByName("kk_work_err_wechat_received"))
		.setMessage(40000009, ResourceUtil.getStringByName("kk_work_err_time_long"))
		.setMessage(40000010, ResourceUtil.getStringByName("kk_work_err_not_in_wechat"))
		.setMessage(40000011, ResourceUtil.getStringByName("kk_work_err_account_not_exist"))
		.setMessage(40000012, ResourceUtil.getStringByName("kk_work_err_duplicate"))
		.setMessage(40000013, ResourceUtil.getStringByName("kk_work_err_40000013"))
		.setMessage(40000014, ResourceUtil.getStringByName("kk_work_err_40000014"))
		.setMessage(40000015, ResourceUtil.getStringByName("kk_work_err_40000015"))
		.setMessage(40000016, ResourceUtil.getStringByName("kk_work_err_40000016"))
		.setMessage(40000017, ResourceUtil.getStringByName("kk_work_err_40000017"))
		.setMessage(40000018, ResourceUtil.getStringByName("kk_work_err_40000018"))
		.setMessage(40000019, ResourceUtil.getStringByName("kk_work_err_40000019"))
		.setMessage(40000020, ResourceUtil.getStringByName("kk_work_err_40000020"))
		.setMessage(40000021, ResourceUtil.getStringByName("kk_work_err_40000021"));
	}

	/**
	 * Mixes codes from several ranges; 30001047 and 30001007 share kk_nickname_vending, and
	 * 5020004 reuses kk_fans_group_name_err2, which addFansGroupErrors maps to code 11.
	 */
	public static void addProfileUpdateErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(5020004, ResourceUtil.getStringByName("kk_fans_group_name_err2"))
		.setMessage(5020102, ResourceUtil.getStringByName("kk_error_reduplicate_nickname"))
		.setMessage(30001047, ResourceUtil.getStringByName("kk_nickname_vending"))
		.setMessage(30001007, ResourceUtil.getStringByName("kk_nickname_vending"))
		.setMessage(40000001, ResourceUtil.getStringByName("kk_info_update_sex_error1"))
		.setMessage(40000002, ResourceUtil.getStringByName("kk_info_update_sex_error2"));
	}

	/**
	 * Three consecutive codes, 40020014 to 40020016, each with a string named after it; they share
	 * the 40020000 range with addFriendsHeartErrors without overlapping it.
	 */
	public static void addSendNotesErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40020014, ResourceUtil.getStringByName("kk_send_notes_error_40020014"))
		.setMessage(40020015, ResourceUtil.getStringByName("kk_send_notes_error_40020015"))
		.setMessage(40020016, ResourceUtil.getStringByName("kk_send_notes_error_40020016"));
	}

	/**
	 * The English text for 30001001 is added only when Global.isSpecialSource() is true and is a
	 * literal, not a resource lookup; the negative codes below are registered in every case, with
	 * text fetched by resource id rather than by name.
	 */
	public static void addSignatureErrors(HttpTask.ErrorBuilder builder) {
		if (Global.isSpecialSource()) {
			builder.setMessage(30001001, "signature verify fail");
		}
		// one shared message for several negative request error codes
		builder.setMessageForCodes(ResourceUtil.getStringById(R.string.kk_error_request_failed), -103, -90, -91, -92, -93);
	}

	/**
	 * All four codes, 40010013 to 40010016, resolve to the same eh_match_game_failed string, so
	 * the user sees one message for each of them; the string is looked up once per call.
	 */
	public static void addMatchGameErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40010013, ResourceUtil.getStringByName("eh_match_game_failed"))
		.setMessage(40010014, ResourceUtil.getStringByName("eh_match_game_failed"))
		.setMessage(40010015, ResourceUtil.getStringByName("eh_match_game_failed"))
		.setMessage(40010016, ResourceUtil.getStringByName("eh_match_game_failed"));
	}

	public static void addReportErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(50003001, ResourceUtil.getStringByName("kk_report_tip"));
	}

	/**
	 * Codes 50000004 to 50000006; addFansGroupErrors and addCouponErrors also set 50000004 with
	 * other strings, and addWelfareTaskErrors reuses kk_horn_money_not_enough for 40000018.
	 */
	public static void addPaymentErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(50000004, ResourceUtil.getStringByName("kk_deduct_money_err"))
		.setMessage(50000005, ResourceUtil.getStringByName("kk_horn_money_not_enough"))
		.setMessage(50000006, ResourceUtil.getStringByName("kk_gold_exchange_fail"));
	}

	/**
	 * Gives 40010005 its own text, unlike the kk_error_40010005 string that addCodes40010Errors
	 * sets for the same code.
	 */
	public static void addBindInviteErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40010005, ResourceUtil.getStringByName("kk_bind_inv_error_40010005"));
	}

	/**
	 * The numbers 40000013 to 40000018 match those in addWorkErrors but point at welfare task
	 * strings; 40000018 borrows kk_horn_money_not_enough, the string addPaymentErrors uses for
	 * 50000005.
	 */
	public static void addWelfareTaskErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40000013, ResourceUtil.getStringByName("kk_welfare_task_wrong_day"))
		.setMessage(40000014, ResourceUtil.getStringByName("kk_welfare_task_not_exist"))
		.setMessage(40000015, ResourceUtil.getStringByName("kk_welfare_task_already_award"))
		.setMessage(40000016, ResourceUtil.getStringByName("kk_welfare_task_not_complete"))
		.setMessage(40000017, ResourceUtil.getStringByName("kk_welfare_task_already_completed"))
		.setMessage(40000018, ResourceUtil.getStringByName("kk_horn_money_not_enough"));
	}

	/**
	 * Five codes with gaps: 20000012, 20000017, 20000018, 20000020 and 20000021; codes in between
	 * get no message here.
	 */
	public static void addTrainErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(20000012, ResourceUtil.getStringByName("kk_train_steal_fodder_tip"))
		.setMessage(20000017, ResourceUtil.getStringByName("kk_train_fodder_full"))
		.setMessage(20000018, ResourceUtil.getStringByName("kk_train_steal_fodder_limited"))
		.setMessage(20000020, ResourceUtil.getStringByName("kk_train_level_to_low_not_sell"))
		.setMessage(20000021, ResourceUtil.getStringByName("kk_train_click_quick"));
	}

	/**
	 * Codes 3 to 9 map to kk_fans_group_err3 to err9 in step, while 10, 11 and 12 map to
	 * name_err3, name_err2 and name_err1 respectively; 50000004 takes kk_fans_group_err54.
	 */
	public static void addFansGroupErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(3, ResourceUtil.getStringByName("kk_fans_group_err3"))
		.setMessage(4, ResourceUtil.getStringByName("kk_fans_group_err4"))
		.setMessage(5, ResourceUtil.getStringByName("kk_fans_group_err5"))
		.setMessage(6, ResourceUtil.getStringByName("kk_fans_group_err6"))
		.setMessage(7, ResourceUtil.getStringByName("kk_fans_group_err7"))
		.setMessage(8, ResourceUtil.getStringByName("kk_fans_group_err8"))
		.setMessage(9, ResourceUtil.getStringByName("kk_fans_group_err9"))
		.setMessage(10, ResourceUtil.getStringByName("kk_fans_group_name_err3"))
		.setMessage(11, ResourceUtil.getStringByName("kk_fans_group_name_err2"))
		.setMessage(12, ResourceUtil.getStringByName("kk_fans_group_name_err1"))
		.setMessage(50000004, ResourceUtil.getStringByName("kk_fans_group_err54"));
	}

	public static void addChatErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(50004003, ResourceUtil.getStringByName("kk_chat_error_out"));
	}

	/**
	 * Both codes show the same string; addWorkErrors gives 40000006 a different text and
	 * addProfileUpdateErrors gives 40000002 another.
	 */
	public static void addWorkNotExistErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40000002, ResourceUtil.getStringByName("kk_work_err_work_not_exist"))
		.setMessage(40000006, ResourceUtil.getStringByName("kk_work_err_work_not_exist"));
	}

	/**
	 * Codes 40020001 to 40020003 plus 40020008 and 40020009; 40020004 to 40020007 get no message
	 * here.
	 */
	public static void addFriendsHeartErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(40020001, ResourceUtil.getStringByName("kk_friends_error_heart_num"))
		.setMessage(40020002, ResourceUtil.getStringByName("kk_friends_error_heart_fail"))
		.setMessage(40020003, ResourceUtil.getStringByName("kk_friends_error_card_fail"))
		.setMessage(40020008, ResourceUtil.getStringByName("kk_friends_error_heart_money"))
		.setMessage(40020009, ResourceUtil.getStringByName("kk_friends_error_heart_err"));
	}

	/**
	 * The longest group: coupon and money codes from 50000000 to 50000016, then order codes
	 * 60001101 to 60001109, product codes from 60001200 and shop codes from 60001306; 60001306 and
	 * 60001307 share kk_add_sub_shop_info_err.
	 */
	public static void addCouponErrors(HttpTask.ErrorBuilder builder) {
		builder
		.setMessage(50000000, ResourceUtil.getStringByName("kk_error_coupon_does_not_exist"))
		.setMessage(50000003, ResourceUtil.getStringByName("kk_coupon_no_permission"))
		.setMessage(50000004, ResourceUtil.getStringByName("kk_error_money_wrong"))
		.setMessage(50000005, ResourceUtil.getStringByName("kk_error_num_wrong"))
		.setMessage(50000007, ResourceUtil.getStringByName("kk_error_time_wrong"))
		.setMessage(50000008, ResourceUtil.getStringByName("kk_error_user_coupon"))
		.setMessage(50000004, ResourceUtil.getStringByName("kk_coupon_money_error"))
		.setMessage(50000011, ResourceUtil.getStringByName("kk_coupon_not_exit"))
		.setMessage(50000013, ResourceUtil.getStringByName("kk_can_not_buy_goods_self"))
		.setMessage(50000015, ResourceUtil.getStringByName("kk_coupon_draw_out"))
		.setMessage(50000016, ResourceUtil.getStringByName("kk_coupon_out_can_draw_count"))
		.setMessage(60001101, ResourceUtil.getStringByName("kk_error_actor_add_order_no_info"))
		.setMessage(60001102, ResourceUtil.getStringByName("kk_error_actor_add_order_not_end"))
		.setMessage(60001103, ResourceUtil.getStringByName("kk_error_order_already_exists"))
		.setMessage(60001104, ResourceUtil.getStringByName("kk_error_actor_add_order_info_error"))
		.setMessage(60001105, ResourceUtil.getStringByName("kk_error_actor_add_order_flow_shooting"))
		.setMessage(60001106, ResourceUtil.getStringByName("kk_error_order_does_not_exist"))
		.setMessage(60001107, ResourceUtil.getStringByName("kk_error_delivery_order_status_error"))
		.setMessage(60001108, ResourceUtil.getStringByName("kk_error_delivery_failed"))
		.setMessage(60001109, ResourceUtil.getStringByName("kk_error_order_no_pay"))
		.setMessage(60001200, ResourceUtil.getStringByName("kk_error_product_does_not_exist"))
		.setMessage(60001202, ResourceUtil.getStringByName("kk_error_inventory_shortage"))
		.setMessage(60001204, ResourceUtil.getStringByName("kk_error_product_has_removed"))
		.setMessage(60001205, ResourceUtil.getStringByName("kk_error_product_not_support"))
		.setMessage(60001319, ResourceUtil.getStringByName("kk_error_not_send_steath"))
		.setMessage(60001206, ResourceUtil.getStringByName("kk_error_not_represent_own_products"))
		.setMessage(60001306, ResourceUtil.getStringByName("kk_add_sub_shop_info_err"))
		.setMessage(60001307, ResourceUtil.getStringByName("kk_add_sub_shop_info_err"))
		.setMessage(60001322, ResourceUtil.getStringByName("kk_out_buy_limit"));
	}
}
