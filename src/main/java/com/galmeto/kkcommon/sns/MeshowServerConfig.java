/*
 * Holds the app's server and web page addresses as enum constants and chooses one of each
 * constant's values when asked. Each constant carries up to four strings, one per build
 * environment, plus a flag. getUrl reads the ReleaseConfig build flags on every call. Pre-release
 * builds take the test value when statistics are enabled and a test value is set, and otherwise
 * the primary value. Internal builds take the grey value when one is set, and every other build
 * takes the fallback value. The static helpers build on getUrl, and isOwnHost compares a page's
 * host with the host each constant resolves to in the running build.
 */
package com.galmeto.kkcommon.sns;

import android.net.Uri;
import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.cfg.ReleaseConfig;

/**
 * The order of constructor arguments decides each value's role: first primaryUrl, second
 * fallbackUrl, then greyUrl, testUrl and useRawUrl. A constant built with fewer arguments leaves
 * the later fields null or false, and getUrl treats those as absent.
 */
public enum MeshowServerConfig {
    //http服务器
    HTTP_SERVER("https://devapi.example:9090/meShow/entrance?parameter=",
            "https://api.example/meShow/entrance?parameter=",
            "https://greyapi.example:80/meShow/entrance?parameter=",
            "https://betaapi.example:9090/meShow/entrance?parameter="),
    /**
     * Carries the same four values as HTTP_SERVER_SG and HTTP_SERVER_MOCK below, so getUrl returns
     * the same string for all three in any build. They differ only as separate enum constants.
     */
    HTTP_SERVER_NEW("https://gatewaytest.example",
            "https://gateway.example",
            "https://gateway.example",
            "https://gatewaybeta.example"),
    HTTP_SERVER_SG("https://gatewaytest.example",
            "https://gateway.example",
            "https://gateway.example",
            "https://gatewaybeta.example"),
    HTTP_SERVER_MOCK("https://gatewaytest.example",
            "https://gateway.example",
            "https://gateway.example",
            "https://gatewaybeta.example"),
    /**
     * Built with all four values and useRawUrl left false. A pre-release build with statistics
     * enabled therefore resolves to the fourth value after normalization.
     */
    HTTP_SERVER_WEB("https://10.4.1.133",//测试服
            "https://web.example", //正式服
            "https://greyweb.example",//灰度服
            "https://beta.example"),
    //充值http服务器
    HTTP_CHARGE_API("https://pay-beta.example/api8/s0?params=",
            "https://pay.example/api8/s0?params=",
            "https://paygrey.example:8080/api8/s0?params=",
            "https://pay-beta.example/api8/s0?params=",true),
    //充值http服务器new
    HTTP_CHARGE_SERVER("https://pay-beta.example/api8/entrance?parameter=",
            "https://pay.example/api8/entrance?parameter=",
            "https://pay.example/api8/entrance?parameter=", "https://pay-beta.example/api8/entrance?parameter=",true),
    //充值http服务器old
    HTTP_CHARGE_API_OLD("https://pay-beta.example/api8/entrance?parameter=",
            "https://pay.example/api8/entrance?parameter=",
            "https://paygrey.example:8080/api8/entrance?parameter=",
            "https://pay-beta.example/api8/entrance?parameter=",true),
    //积分充值http服务器
    HTTP_CHARGE_API_JIFEN("https://203.0.113.10:91/api8/entrance?parameter=",
            "https://pay.example/api8/entrance?parameter=",
            "https://paygrey.example:8080/api8/entrance?parameter=",
            "https://203.0.113.10:91/api8b/entrance?parameter="),
    /**
     * The fourth value differs from the first only in its path. A pre-release build therefore
     * reaches a different path on the same host depending on whether statistics are enabled.
     */
    HTTP_CHARGE_API_JIFEN_ORDER("https://203.0.113.10:91/api8/s0?params=",
            "https://pay.example/api8/s0?params=",
            "https://paygrey.example:8080/api8/s0?params=",
            "https://203.0.113.10:91/api8b/s0?params="),

    /**
     * Two-argument constant, so greyUrl and testUrl stay null. Pre-release builds get the
     * normalized first value, and internal builds skip the grey branch and get the second value
     * unchanged. Both values are equal here, so only normalization can make the results differ.
     */
    KK_MOBILE_JIFEN_FAQ("https://m.example/question?noticeId=67",
            "https://m.example/question?noticeId=67"),

    //进入直播间
    ROOM_HTTP_SERVER("https://roomtest.example:81/?roomId=",
            "https://room.example:4430/?roomId=",//官方服
            "https://room.example/?roomId=",//灰度服
            "https://roombeta.example:81/?roomId="),      //测试服

    //充值订单查询
    HTTP_PAY_ORDER_QUERY("https://paydev.example:9191/api8/s3?params=",
            "https://pay.example/api8/s3?params=",
            "https://paygrey.example:8080/api8/s3?params=",
            "https://paybeta.example:9191/api8/s3?params="),

    //运营商计费
    HTTP_3GCHARGE_API("https://paylegacy.example:8080/api8/s3?params=",
            "https://pay.example/api8/s3?params="),
    //文件上传url
    HTTP_FILE_UPLOAD_URL("https://devapi.example:9090/meShow/entrance",
            "https://api.example/meShow/entrance",
            "https://greyapi.example:8081/meShow/entrance",
            "https://betaapi.example:9090/meShow/entrance"),
    HTTP_SERVER_WEB_SHARE("https://apk.example",
            "https://apk.example"),
    AUTHORIZE_URL("https://10.0.0.2:9595/OpenServer/oauth2/authorize",
            "https://open.example/OpenServer/oauth2/authorize"),
    SHARE_DYNAMIC_URL("https://share-dev.example:100/extra/share_state?newsId=",
            "https://share.example/extra/share_state?newsId="),
    /**
     * Five-argument constant with useRawUrl true. When a pre-release build with statistics enabled
     * picks testUrl, it is returned exactly as written rather than through
     * Global.normalizeHttpUrl. The other branches behave as for any constant.
     */
    KK_SHOP_VIP_URL("https://10.4.1.133:1222/APP/shop/?type=vip",
            "https://m.example/APP/shop?type=vip",
            "https://m.example/APP/shop?type=vip",
            "https://mall-beta.example/APP/shop?type=vip",true),
    KK_SHOP_GUARD_URL("https://10.4.1.133:1222/appshop/guardReferral",
            "https://m.example/appshop/guardReferral",
            "https://m.example/appshop/guardReferral",
            "https://mall-beta.example/appshop/guardReferral"),
    KK_SHOP_CAR_URL("https://10.4.1.133:1222/APP/shop/?type=car",
            "https://m.example/APP/shop?type=car",
            "https://m.example/APP/shop?type=car",
            "https://mall-beta.example/APP/shop?type=car"),
    /**
     * The second, third and fourth values share one source line, but they still bind to
     * fallbackUrl, greyUrl and testUrl in that order.
     */
    KK_SHOP_PRETTY_URL("https://10.4.1.133:1222/appshop/ticket",
            "https://m.example/appshop/ticket","https://m.example/appshop/ticket","https://10.4.2.223:1222/appshop/ticket"),
    KK_SHOP_BUY_CAR("https://10.4.1.133:1222/car/buy?propId=",
            "https://m.example/car/buy?propId=",
            "https://m.example/car/buy?propId=",
            "https://mall-beta.example/car/buy?propId="),
    KK_SHOP_BUY_VIP("https://10.4.1.133:1222/appshop/openVip?propId=",
            "https://m.example/appshop/openVip?propId=",
            "https://m.example/appshop/openVip?propId=",
            "https://mall-beta.example/appshop/openVip?propId="),
    KK_SHOP_BUY_DIAMOND("https://10.4.1.133:1222/diamond/buymedal",
            "https://m.example/diamond/buymedal",
            "https://10.4.1.133:1223/diamond/buymedal",
            "https://10.4.2.223:1222/diamond/buymedal"),
    KK_SHOP_DIAMOND_EXCHANGE("https://10.4.1.133:1222/diamond/shop",
            "https://m.example/diamond/shop",
            "https://10.4.1.133:1223/diamond/shop",
            "https://10.4.2.223:1222/diamond/shop"),
    /**
     * Like KK_SHOP_VIP_URL, useRawUrl is true, which changes only the result of the test branch.
     */
    KK_SHOP_NOBILITY("https://10.4.1.133:1222/appshop/nobility2",
            "https://m.example/appshop/nobility2",
            "https://10.4.1.133:1223/appshop/nobility2",
            "https://mall-beta.example/appshop/nobility2",true),
    KK_SHOP_NOBILITY_FAQ("https://m.example/question?noticeId=1310",
            "https://m.example/question?noticeId=1310"),
    KK_SHOP_NOBILITY_POINTS("https://10.4.1.133:1222/point/shop",
            "https://m.example/point/shop",
            "https://10.4.1.133:1223/point/shop",
            "https://10.4.2.223:1222/point/shop"),
    KK_STATISTICS_UPLOAD_DATA_URL("https://10.0.16.79:80/md/android",
            "https://stats.example/md/ANDROID/"),
    KK_DYNAMIC_SHARE_URL("https://10.0.0.2:100/extra/share_state?newsId=",
            "https://share.example/extra/share_state?newsId="),
    KK_AUDIO_DYNAMIC_SHARE_URL("https://10.4.1.133:1202/news/",
            "https://h5.example/news/",
            "https://10.4.1.133/news/",
            "https://10.4.2.223:1202/news/"),
    KK_H5_SHARE_URL("https://10.4.1.133:1202/",
            "https://h5.example/",
            "https://10.4.1.133/",
            "https://10.4.2.223:1204/"),
    KK_USER_SERVICE_URL("https://m.example/question?noticeId=855",
            "https://m.example/question?noticeId=855"),
    KK_PRIVACY_URL("https://m.example/question?noticeId=854",
            "https://m.example/question?noticeId=854"),
    KK_CAC_URL("https://www.cac.gov.cn/2021-03/22/c_1617990997054277.htm",
    		"https://www.cac.gov.cn/2021-03/22/c_1617990997054277.htm"),
    KK_APPLY_ANCHOR_CHANGE_FAMILY_URL("https://web.example/help/content?noticeId=927",
    		"https://web.example/help/content?noticeId=927"),
    KK_APPLY_ANCHOR_URL("https://web.example/help/content?noticeId=926",
            "https://web.example/help/content?noticeId=926"),
    KK_APPLY_ANCHOR_EXCLUSIVE_URL("https://web.example/help/content?noticeId=925",
    		"https://web.example/help/content?noticeId=925"),
    KK_APPLY_ANCHOR_ENTER_URL("https://m.example/question?noticeId=137",
            "https://m.example/question?noticeId=137"),
    KK_APPLY_ANCHOR_AGREEMENT_URL("https://m.example/question?noticeId=134",
            "https://m.example/question?noticeId=134"),
    KK_MAKE_FRIEND_PROBLEM_URL("https://m.example/question?noticeId=558",
            "https://m.example/question?noticeId=558"),
    KK_MAKE_FRIEND_NOTES_URL("https://m.example/question?noticeId=586",
    		"https://m.example/question?noticeId=586"),
    /**
     * The second and third values are equal, so production and internal builds reach the same
     * page; the internal build gets it after normalization.
     */
    KK_INVOICE_URL("https://h5-beta.example/bill",//灰度服务器为正式服地址
            "https://h5.example/bill","https://h5.example/bill","https://h5-beta2.example/bill"),
    KK_INVOICE_HISTORY_URL("https://h5-beta.example/bill_list",//灰度服务器为正式服地址
            "https://h5.example/bill_list","https://h5.example/bill_list","https://h5-beta.example/bill_list"),
    /**
     * The first and fourth values are equal, so a pre-release build reaches the same page whether
     * or not statistics are enabled. The test branch returns it raw because useRawUrl is true,
     * while the primary branch normalizes it.
     */
    HELP_CENTER_URL("https://mall-beta.example/novice/index",
            "https://m.example/novice",
            "https://10.4.1.133:1223/novice",
            "https://mall-beta.example/novice/index",true),
    /**
     * Three-argument constant, so testUrl stays null. A pre-release build always falls back to the
     * normalized first value, even with statistics enabled, and internal builds get the third
     * value.
     */
    CONTACT_US_URL("https://10.4.1.133:1223/connect_us",
            "https://m.example/connect_us",
            "https://10.4.1.133:1223/connect_us"),
    ONE_TO_ONE_HELP("https://10.0.3.24:82/help/assistant",
            "https://web.example/help/assistant"),
    ONE_TO_ONE_ROOM__SERVER("https://oneroom-dev.example:83/?userId=",
            "https://oneroom.example:80/?userId=",
            "https://oneroom.example:80/?userId=",
            "https://10.0.13.26:83/?userId="),
    BONUS_RULE("https://10.4.1.133:1222/bounty/rule",
            "https://m.example/bounty/rule",
            "https://10.4.1.133:1223/bounty/rule",
            "https://10.4.2.223:1222/bounty/rule"),
    BONUS_FRIEND_REWARD("https://10.4.1.133:1222/bounty/invite",
            "https://m.example/bounty/invite",
            "https://10.4.1.133:1223/bounty/invite",
            "https://10.4.2.223:1222/bounty/invite"),
    BONUS_STRATEGY("https://10.4.1.133:1222/bounty/strategy",
            "https://m.example/bounty/strategy",
    		"https://10.4.1.133:1223/bounty/strategy",
    		"https://10.4.2.223:1222/bounty/strategy"),
    /**
     * The first, third and fourth values are equal, so every non-production build reaches the same
     * page in normalized form. Only the production build resolves differently.
     */
    ANSWER_STRATEGY("https://10.4.1.133:1200/answer/gonglue",
            "https://game.example/answer/gonglue",
            "https://10.4.1.133:1200/answer/gonglue","https://10.4.1.133:1200/answer/gonglue"),
    ANSWER_SHARE_INVITE("https://10.4.1.133:1200/extra/share?cid=70997&inviterId=",
            "https://game.example/extra/share?cid=70997&inviterId=",
            "https://10.4.1.133:1200/extra/share?cid=70997&inviterId=","https://10.4.1.133:1200/extra/share?cid=70997&inviterId="),
    ANSWER_RULE("https://10.4.1.133:1200/answer/rule",
            "https://game.example/answer/rule",
            "https://10.4.1.133:1200/answer/rule","https://10.4.1.133:1200/answer/rule"),
    KK_BONUS_SHARE_URL("https://10.4.1.133:1202/red_envelope?sharerId=",
            "https://h5.example/red_envelope?sharerId=",
            "https://10.4.1.133/red_envelope?sharerId=",
            "https://10.4.2.223:1204/red_envelope?sharerId="),
    KK_BONUS_SHARE_QUESTION_URL("https://10.4.1.133:1202/red_envelope/test?sharerId=",
            "https://h5.example/red_envelope/test?sharerId=",
            "https://10.4.1.133/red_envelope/test?sharerId=",
            "https://10.4.2.223:1204/red_envelope/test?sharerId="),
	/**
	 * All four values are identical. The build decides only whether getUrl normalizes the string
	 * (pre-release and internal builds) or returns it as written (all other builds).
	 */
	DOLL_HELP("https://m.example/novice/zww",
			"https://m.example/novice/zww",
			"https://m.example/novice/zww",
			"https://m.example/novice/zww"),//娃娃机帮助中心
	REPRESENT_RULE("https://10.0.3.24:82/static/represent_rule.html",
			"https://web.example/static/represent_rule.html"),//禁言规则
	GOLD_TASK_LOTTER("https://10.0.3.24:82/activity_/gold_draw",
			"https://web.example/activity3_/app/gold_draw",
			"https://10.0.3.92/activity_/gold_draw",
			"https://10.4.2.223/activity_/gold_draw"),//金币任务：金币抽奖
	GOLD_TASK_SHOP("https://10.0.3.24:82/activity_/gold_mall",
			"https://web.example/activity3_/app/gold_mall",
			"https://10.0.3.92/activity_/gold_mall",
			"https://10.4.2.223/activity_/gold_mall"),//金币任务：金币商城
	PK_RANK_INTEGRAL_RULE("https://10.4.1.133:1222/novice/tt",
			"https://m.example/novice/tt",
			"https://10.4.1.133:1223/novice/tt",
			"https://10.4.2.223:1222/novice/tt"),//pk积分规则
	PK_RANK_SWORD_RULE("https://10.4.1.133:1222/novice/dbj",
			"https://m.example/novice/dbj",
			"https://10.4.1.133:1223/novice/dbj",
			"https://10.4.2.223:1222/novice/dbj"),//pk宝剑规则
	EXCHANGE_DIAMOND("https://10.4.1.133:1200/diamond",
			"https://game.example/diamond",
    		"https://10.4.1.133:1201/diamond",
    		"https://10.4.2.223:1200/diamond"),
	ALI_YUN_SERVER("https://203.0.113.20:9091/meShow-quiz/entrance?parameter=",
			"https://quiz.example:9090/meShow-quiz/entrance?parameter=",
			"https://203.0.113.20:9091/meShow-quiz/entrance?parameter=",
			"https://203.0.113.20:9091/meShow-quiz/entrance?parameter="),
	TRAIN_INSTRUCTION("https://web.example/activity3_/app/yzyxgl",
			"https://web.example/activity3_/app/yzyxgl",
			"https://web.example/activity3_/app/yzyxgl",
			"https://web.example/activity3_/app/yzyxgl"),
	LIVE_STATE_SETTING_MUSIC("https://forms.example/f/music",
			"https://forms.example/f/music"),
	LIVE_STATE_SETTING_DANCE("https://forms.example/f/dance",
			"https://forms.example/f/dance"),
	IAM_ACTOR_HELP("https://10.4.1.133:1222/novice/cash",
			"https://m.example/novice/cash",
    		"https://10.4.1.133:1223/novice/cash"),
	/**
	 * Three-argument constant: the test branch can never apply, so pre-release builds use the
	 * first value.
	 */
	SERVICE_AGREEMENT("https://m.example/question?noticeId=1403",
			"https://m.example/question?noticeId=1403",
			"https://m.example/question?noticeId=1403"),
	SIGN_AGREEMENT("https://10.4.1.133:1222/novice/signAgreement",
			"https://m.example/novice/signAgreement",
			"https://10.4.1.133:1223/novice/signAgreement"),
	ORDER_HELP_BUYER("https://m.example/question?noticeId=460",
			"https://m.example/question?noticeId=460",
			"https://m.example/question?noticeId=460",
			"https://m.example/question?noticeId=460"),
	ORDER_HELP_SELLER("https://m.example/question?noticeId=461",
			"https://m.example/question?noticeId=461",
			"https://m.example/question?noticeId=461",
			"https://m.example/question?noticeId=461"),
	LUCKY_BOX_HELP("https://m.example/question?noticeId=1523",
			"https://m.example/question?noticeId=1523",
			"https://m.example/question?noticeId=1523",
			"https://m.example/question?noticeId=1523"),
	POSITIVE_ENERGY("https://10.4.1.133:1222/energy",
			"https://m.example/energy",
			"https://m.example/energy",
			"https://10.4.2.223:1222/energy"),
	FESTIVAL_WITHDRAW_HELP("https://m.example/question?noticeId=76",
			"https://m.example/question?noticeId=76",
			"https://m.example/question?noticeId=76",
			"https://m.example/question?noticeId=76"),
	RICH_LEVEL_UPDATE_CELEBRATE_DESC("https://m.example/question?noticeId=28",
			"https://m.example/question?noticeId=28"),
	PK_RANK_QUESTION_URL("https://m.example/question?noticeId=33",
			"https://m.example/question?noticeId=33"),
	KK_NEW_CUSTOMER_SYSTEM("https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2",
			"https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2"),//客服系统
	KEY_MATCH_GAME_SMALL_SHARE_URL("https://res-test.example/assets/matchgame/roshambo/image/shareSmall.png",
			"https://res.example/assets/matchgame/roshambo/image/shareSmall.png"),//猜拳游戏分享小图
	KEY_MATCH_GAME_LARGE_SHARE_URL("https://res-test.example/assets/matchgame/roshambo/image/shareLarge.png",
			"https://res.example/assets/matchgame/roshambo/image/shareLarge.png"),//猜拳游戏分享大图

	KK_SELLER_INVITE_QRC_URL("https://10.4.1.133:1202/businessocc?id=",
			"https://h5.example/businessocc?id=",
			"https://10.4.1.133/businessocc?id=",
			"https://10.4.2.223:1204/businessocc?id="),
	KK_SELLER_SETTLED_LICENSE("https://m.example/question?noticeId=53",
			"https://m.example/question?noticeId=53"),
	/**
	 * The fourth value repeats the first and the third repeats the second. Pre-release builds
	 * therefore reach one page either way, and internal builds reach the production page after
	 * normalization.
	 */
	MATCH_GAME_SHARE_URL("https://10.4.1.133:1202/bonus?shareId=",
			"https://h5.example/bonus?shareId=",
			"https://h5.example/bonus?shareId=",
			"https://10.4.1.133:1202/bonus?shareId="),
	MATCH_GAME_HELP("https://m.example/question?noticeId=74",
			"https://m.example/question?noticeId=74"),
	KK_FANS_GROUP_DESCRIPTION("https://web.example/show/guide/fans",
			"https://web.example/show/guide/fans",
			"https://web.example/show/guide/fans",
			"https://web.example/show/guide/fans"),
	STAR_MONSTER_GAME_URL("https://10.4.1.133:1122/game/dgs?",
			"https://h5game.example/game/dgs?",
			"https://h5game-grey.example:90/game/dgs?","https://10.4.2.223:1122/game/dgs?"),
	STAR_MONSTER_PLAY_INTRODUCTION("https://web.example/activity3_/app/play_monster_m",
			"https://web.example/activity3_/app/play_monster_m"),
	FRIEND_FOOL_NO_URL("https://res.example/resource/2022-05-27/20220527113752_131.jpg",
			"https://res.example/resource/2022-05-27/20220527113752_131.jpg"),//拒绝加好友
	REGISTERED_DESCRIPTION_URL("https://m.example/question?noticeId=856",
			"https://m.example/question?noticeId=856"),
	WELFARE_LOTTERY_PLAY_INTRODUCTION("https://web.example/activity3_/app/intro_luck_draw",
			"https://web.example/activity3_/app/intro_luck_draw",
			"https://web.example/activity3_/app/intro_luck_draw",
			"https://web.example/activity3_/app/intro_luck_draw"),
	MIX_GIFT_URL("https://web.example/activity3_/app/play_gift_fuse_m",
			"https://web.example/activity3_/app/play_gift_fuse_m"),
	RANK_DESCRIPTION_URL("https://10.4.1.133:82/activity_/rank_sort_rules_m",
			"https://web.example/activity3_/app/rank_sort_rules_m"),
	PAY_PROTOCOL("https://m.example/question?noticeId=118",
			"https://m.example/question?noticeId=118"),
	PAY_SAFE("https://m.example/question?noticeId=833",
			"https://m.example/question?noticeId=833",
			"https://m.example/question?noticeId=833",
			"https://m.example/question?noticeId=833",true),
	MESHOW_SONG_HELP_URL("https://m.example/question?noticeId=521",
			"https://m.example/question?noticeId=521"),
	INVITE_URL("https://10.4.2.223:1204/talent?sharerId=",
			"https://h5.example/talent?sharerId=",
			"https://10.4.2.223:1204/talent?sharerId=",
			"https://10.4.2.223:1204/talent?sharerId="),
	CHAT_FREELY_CARD_PROTOCOL("https://m.example/question?noticeId=556",
			"https://m.example/question?noticeId=556",
			"https://m.example/question?noticeId=556",
			"https://m.example/question?noticeId=556"),
	FRIEND_CENTER_FAQ_URL("https://m.example/question?noticeId=559",
			"https://m.example/question?noticeId=559",
			"https://m.example/question?noticeId=559",
			"https://m.example/question?noticeId=559"),
	/**
	 * As a two-argument constant, internal builds get the production value here rather than a grey
	 * one.
	 */
	NFT_FAQ_URL("https://h5-beta.example/nft/description",
			"https://h5.example/nft/description"),
	NFT_PROTOCOL("https://m.example/question?noticeId=600",
			"https://m.example/question?noticeId=600"),
	NFT_DETAIL_URL("https://h5-beta.example/nft/detail/",
			"https://h5.example/nft/detail/"),
	IM_RULE("https://m.example/question?noticeId=79",
			"https://m.example/question?noticeId=79"),
	PLANT_BANNER_URL("https://beta.example/activity3_/play_2269_bounced?roomId=","https://web.example/activity3_/play_2269_bounced?roomId="),
	MONTHLY_INCOME_URL("https://game-beta.example/income/index",
			"https://h5game.example/income/index"),
	LUCKY_PLAY_QUESTION_URL("https://web.example/activity3/app/lucky-playing",//播放lucky的活动问号链接
			"https://web.example/activity3/app/lucky-playing"),
	AI_PROTOCOL_URL("https://m.example/question?noticeId=678",//ai规范知情协议弹窗
			"https://m.example/question?noticeId=678"),
	GIFT_WALL_QUESTION_URL("https://beta.example/activity3/app/gift-collection",//送礼物播放第三方的的活动问号链接
			"https://web.example/activity3/app/gift-collection"),
	THIRD_SHARE_LIST_URL("https://m.example/question?noticeId=684",//第三方分享活动列表问号链接
			"https://m.example/question?noticeId=684"),
	/**
	 * Two-argument constants written on one line follow the same rule: the first value in
	 * pre-release builds and the second in all others.
	 */
	MULTI_PK_GAME_RULE("https://beta.example/activity3_/ldjh", "https://web.example/activity3_/ldjh"),//多人pk游戏规则
	HOUR_RANK_QUESTION_RULE("https://beta.example/activity3_/hourRank","https://web.example/activity3_/hourRank"),//影响力榜单时榜问号链接
	K_MONEY_EXCHANGE_URL("http://beta.example/activity3_/app/qqshoplist","https://web.example/activity3_/app/qqshoplist"),//种子兑换K币
	CONSUME_HELP_URL("https://beta.example/activity3_/consume/index","https://web.example/activity3_/consume/index"),//消耗排行榜问号链接
	COMPLAINT_AND_REPORTING_MANAGEMENT_REGULATIONS("https://web.example/activity3_/jubao","https://web.example/activity3_/jubao"),//投诉举报页面
	INTELLECTUAL_PROPERTY_PROTECTION_GUIDELINES("https://web.example/activity3_/banquan","https://web.example/activity3_/banquan"),//知识产权保护页面
	AUDIO_GIFT_RULE("https://beta.example/activity3_/voiceGift","https://web.example/activity3_/voiceGift"),//语音礼物说明
	/**
	 * All four values are equal and useRawUrl is true. A pre-release build with statistics enabled
	 * gets the string unchanged, and the other pre-release and internal paths normalize it.
	 */
	RECORD_KEEPING_URL("https://beian.miit.gov.cn/","https://beian.miit.gov.cn/","https://beian.miit.gov.cn/","https://beian.miit.gov.cn/",true),
	/**
	 * Three-argument constant: pre-release builds use the first value whatever the statistics
	 * flag, and internal builds use the third.
	 */
	IM_SERVER("YOUR_IM_APP_ID_DEV","YOUR_IM_APP_ID","YOUR_IM_APP_ID"),
	/**
	 * Final constant, ending in the semicolon that closes the constant list. A new constant must
	 * be added before this semicolon, because the fields and constructors must follow the list.
	 */
	ROOM_SUIT_URL("https://beta.example/activity3_/app/suit?kkType=webBottomPop&popWidth=400&popHeight=640",
			"https://web.example/activity3_/app/suit?kkType=webBottomPop&popWidth=400&popHeight=640");
	/**
	 * Set by every constructor and used, normalized, in pre-release builds whenever the test
	 * branch is not taken. Like the other fields it is public and not final, and each constant is
	 * one shared instance. A reassignment made elsewhere is therefore seen by every later getUrl
	 * call.
	 */
	public String primaryUrl;//开发服地址
	/**
	 * Set by every constructor. This is the value returned whenever neither the pre-release branch
	 * nor the internal grey branch applies, and it is returned without normalization.
	 */
	public String fallbackUrl;//正式服地址
	/**
	 * Null for two-argument constants. It is read only in internal builds that are not
	 * pre-release, where a null or empty value is skipped.
	 */
	public String greyUrl;//灰度服地址
	/**
	 * Null for two- and three-argument constants. It is read only in pre-release builds with
	 * statistics enabled.
	 */
	public String testUrl;//测试服地址

	/**
	 * Becomes true only through the five-argument constructor. getUrl reads it only on the path
	 * that returns testUrl.
	 */
	public boolean useRawUrl = false;


	/**
	 * Leaves greyUrl and testUrl null and useRawUrl false. Such constants resolve to primaryUrl in
	 * pre-release builds and to fallbackUrl in all others.
	 */
	MeshowServerConfig(String primaryUrl, String fallbackUrl) {
		this.primaryUrl = primaryUrl;
		this.fallbackUrl = fallbackUrl;
	}
	/**
	 * Resolves HTTP_SERVER through getUrl on each call, so the result follows the ReleaseConfig
	 * flags at the time of the call rather than when the class was loaded.
	 */
	public static String getHttpServerUrl() {
		return HTTP_SERVER.getUrl();
	}

	/**
	 * Whether url is on the host of one of these servers, as getUrl gives them for this build: only
	 * such a page may reach the app's web view bridges.
	 */
	public static boolean isOwnHost(String url) {
		// A null url gives a null host, and then no constant can match, so the method returns
		// false. A url without a host, such as a relative path, gives the same result.
		String host = url == null ? null : Uri.parse(url).getHost();
		// Walks every constant and resolves each through getUrl, so only the address the current
		// build would use counts. In a production build, for example, a page on some constant's
		// grey or test host does not match. Ports are not compared, so the same host on port 80
		// and on port 9090 matches either way, and host case is ignored.
		for (MeshowServerConfig config : values())
			if (host != null && host.equalsIgnoreCase(Uri.parse(config.getUrl()).getHost()))
				return true;
		// Reached when no constant's resolved host equals the page's host, including both null
		// cases.
		return false;
	}

	/**
	 * Like getHttpServerUrl, this reads the flags on each call. For example, it returns the
	 * normalized fourth room value in a pre-release build with statistics enabled and the second
	 * value, unchanged, in production.
	 */
	public static String getRoomHttpServerUrl() {return ROOM_HTTP_SERVER.getUrl();}

	/**
	 * Checks the flags in a fixed order, with pre-release first, so a build flagged both
	 * pre-release and internal never reaches greyUrl. For example, HTTP_SERVER_WEB in an internal
	 * build that is not pre-release returns the normalized third value, while a production build
	 * returns the second value as written.
	 */
	public String getUrl() {

		if(ReleaseConfig.isPreRelease){
			// TextUtils.isEmpty treats null and the empty string alike. Constants built without a
			// testUrl therefore fall through to primaryUrl even with statistics enabled.
			if(ReleaseConfig.isStatEnabled && !TextUtils.isEmpty(testUrl)){
				// Only constants built with the five-argument constructor and true reach the raw
				// return.
				if(useRawUrl){
					return testUrl;
				}else{
					return Global.normalizeHttpUrl(testUrl);
				}

			}else{
				// Covers both the statistics-disabled case and a missing testUrl. primaryUrl is
				// set by every constructor.
				return Global.normalizeHttpUrl(primaryUrl);
			}
		}else if(ReleaseConfig.isInternal && !TextUtils.isEmpty(greyUrl)){
			// Reached only when the build is not pre-release. Constants without a greyUrl skip
			// this branch and take the fallback.
			return Global.normalizeHttpUrl(greyUrl);
		}else{
			// Returned as stored, with no normalizeHttpUrl call. The only other branch that skips
			// normalization is the raw test return.
			return fallbackUrl;
		}
	}

	/**
	 * testUrl stays null and useRawUrl false, so pre-release builds use primaryUrl regardless of
	 * the statistics flag.
	 */
	MeshowServerConfig(String primaryUrl, String fallbackUrl, String greyUrl) {
		this.primaryUrl = primaryUrl;
		this.fallbackUrl = fallbackUrl;
		this.greyUrl = greyUrl;
	}

	/**
	 * useRawUrl stays false, so a testUrl chosen by getUrl is always normalized.
	 */
	MeshowServerConfig(String primaryUrl, String fallbackUrl, String greyUrl, String testUrl) {
		this.primaryUrl = primaryUrl;
		this.fallbackUrl = fallbackUrl;
		this.greyUrl = greyUrl;
		this.testUrl = testUrl;
	}

	/**
	 * The only constructor that sets useRawUrl. Passing false gives the same results as the
	 * four-argument form.
	 */
	MeshowServerConfig(String primaryUrl, String fallbackUrl, String greyUrl, String testUrl,boolean useRawUrl) {
		this.primaryUrl = primaryUrl;
		this.fallbackUrl = fallbackUrl;
		this.greyUrl = greyUrl;
		this.testUrl = testUrl;
		this.useRawUrl = useRawUrl;
	}
}
