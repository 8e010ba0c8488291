/*
 * One shared factory turns each server call into an HttpTask. Methods that return a task leave
 * running it to the caller, while the void ones hand it straight to the TaskManager the factory
 * owns. Each task's parameter, keys and reader decide what its answer event carries, and the
 * shared readers (login, sign-in, follow, room list and none) also write the session, profile and
 * follows into CommonSetting and UserManager as a side effect. The stored roomId is the fallback
 * for calls given a room id of 0 or less, and the only room sendNotice and sendLink use, so
 * setRoomId has to come first.
 */
package com.galmeto.meshow.net;

import android.util.SparseArray;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.filetrans.UploadTask;
import com.galmeto.kkcommon.sns.http.parser.LoginParser;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.request.PaymentOrder;
import com.galmeto.meshow.room.JalvebexRegisterInfo;
import com.galmeto.meshow.room.sns.httpparser.UserDynamicRewardsTop20Parser;
import com.galmeto.meshow.task.model.PlacardType;
import com.galmeto.upload.MeshowUploadWrapper;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the HTTP tasks of the older screens, each named by the function tag that its answer event
 * carries. The request* methods also run the task at once.
 */
public class TaskFactory {

    /**
     * These function tags go out as FuncTag and come back on each answer event, so listeners can
     * tell answers apart. Several calls share one tag: the four login calls use LOGIN, notice and
     * link both use SEND_NOTICE, and both code requests use SEND_VERIFY_CODE.
     */
    public static final int REGISTER = 10001006;
    public static final int LOGIN = 10001013;
    public static final int START_RECORD = 10001052;
    public static final int LIVE_STREAM_STATUS = 10001055;
    public static final int FOLLOW = 10003001;
    public static final int UNFOLLOW = 10003002;
    public static final int ENTER_ROOM = 10003019;
    public static final int USER_INFO = 30030001;
    public static final int UPDATE_ROOM_INFO = 30040001;
    public static final int ROOM_INFO = 30040011;
    public static final int ROOM_MEDIA = 30060001;
    public static final int SEND_NOTICE = 30030005;
    public static final int ASSIGN_PLACARD = 30030006;
    public static final int UPDATE_POSTER = 30040005;
    public static final int PHONE_REGISTER = 10001002;
    public static final int UPDATE_USER_INFO = 10001008;
    public static final int PHONE_CHECK = 10001022;
    public static final int SEND_VERIFY_CODE = 30020002;
    public static final int VERIFY_PHONE = 40001012;
    public static final int PROMOTION = 10005014;
    public static final int CARD_PAY = 10005017;
    public static final int UNIONPAY_ORDER = 10005026;
    public static final int UNIONPAY_QUERY = 10005027;
    public static final int ALIPAY_ORDER = 10005028;
    public static final int MONEY = 10005030;
    public static final int ROOMS_INFO = 30010003;
    public static final int PLATE_ROOMS = 30010009;
    public static final int UNICOM_ORDER = 409;
    public static final int WECHAT_ORDER = 415;
    public static final int PAYECO_ORDER = 413;
    public static final int REWARD_TOP20 = 10006015;

    /**
     * Created eagerly with the class, so every caller shares one runner and one stored room id.
     */
    private static final TaskFactory instance = new TaskFactory();

    private final TaskManager runner = new TaskManager();
    /**
     * Stays 0 until setRoomId runs, so a notice or link sent before that goes out with roomId 0.
     */
    private long roomId;

    public static TaskFactory getInstance() {
        return instance;
    }

    /** The room the next requests are about. */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * The account is both the parameter and a key: the event's string is the account, and its
     * object is what loginSession makes of the answer.
     */
    public HttpTask createLoginTask(int loginType, String account, String token) {
        return new HttpTask(LOGIN, account).put("loginType", loginType).put("account", account).put("token", token)
                .setReader(loginSession());
    }

    public HttpTask createGuestLoginTask(String guestId) {
        // Sends loginType -1 and the guest id instead of an account and token; the answer goes
        // through the same session reader as a normal login.
        return new HttpTask(LOGIN, guestId).put("loginType", -1).put("guestId", guestId).setReader(loginSession());
    }

    /**
     * A login answer's session goes to UserManager, where the room reads it: the socket servers, the
     * message server and, for a user, the user as a RoomHolder; where no session is held, the profile and
     * token become the signed-in user. The event's object is the user's own room (a kkcommon RoomInfo with its id and
     * source) when the answer names one, else null.
     */
    private static HttpTask.Reader loginSession() {
        return new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                // A failed login leaves CommonSetting and UserManager untouched and sends a null
                // object.
                if (answer.optInt("TagCode", -1) != 0) {
                    return null;
                }
                // Runs signIn only for its side effect; its room list is dropped here.
                if (android.text.TextUtils.isEmpty(CommonSetting.getInstance().getToken())) {
                    signIn().read(answer); // signs its user in where no session is held; a session held stays as it is
                }
                List<String> sockets = new ArrayList<>();
                JSONArray list = answer.optJSONArray("socketList");
                // A missing socketList gives an empty list, which is still passed on to
                // setSession.
                for (int i = 0; list != null && i < list.length(); i++) {
                    sockets.add(list.optString(i));
                }
                RoomHolder user = null;
                // Without a userId above 0 no user is built, and setUserInfo gets null.
                if (answer.optLong("userId") > 0) {
                    user = new RoomHolder();
                    user.setUserId(answer.optLong("userId"));
                    // The room id defaults to the user id: userId 55 with no roomId field gives
                    // room 55.
                    user.setRoomId(answer.optLong("roomId", user.getUserId()));
                    user.setNickname(answer.optString("nickname", null));
                    user.setSex(answer.optInt("gender", 1));
                    user.setRichLevel(answer.optInt("richLevel"));
                    user.setActorLevel(answer.optInt("actorLevel"));
                    user.setFansCount(answer.optInt("fansCount"));
                    user.setPortraitUrl(answer.optString("portrait", null));
                }
                UserManager.getInstance().setUserInfo(user);
                UserManager.getInstance().setSession(sockets, answer.optString("messageServer", null));
                // The user's own room is returned only when there is a user and a roomSource above
                // 0; a roomSource of 0 or none gives null.
                if (user == null || answer.optInt("roomSource") <= 0) {
                    return null;
                }
                com.galmeto.kkcommon.struct.RoomInfo room = new com.galmeto.kkcommon.struct.RoomInfo();
                room.roomId = user.getRoomId();
                room.setRoomSource(answer.optInt("roomSource"));
                return room;
            }
        };
    }

    /** Signs up a user of a partner app with the profile it gave. */
    public HttpTask createRegisterTask(JalvebexRegisterInfo info) {
        // Every value comes from the partner's info. The event's string is its user id, and with
        // no reader set its object is the raw answer.
        return new HttpTask(REGISTER, info.getUserId()).put("partnerUserId", info.getUserId())
                .put("nickname", info.getNickname()).put("gender", info.getGender()).put("portrait", info.getAvatarUrl());
    }

    public HttpTask getFollowTask(long userId) {
        // The event's string is the followed id; its object is the raw answer, which the reader
        // returns after updating the follow list.
        return new HttpTask(FOLLOW, String.valueOf(userId)).put("followedId", userId).setReader(follows(userId, true));
    }

    public HttpTask getUnfollowTask(long userId) {
        return new HttpTask(UNFOLLOW, String.valueOf(userId)).put("followedId", userId).setReader(follows(userId, false));
    }

    /** A follow or unfollow that went through changes the follows that UserManager.isFollowed reads. */
    private static HttpTask.Reader follows(long userId, boolean follow) {
        return new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                // Only TagCode 0 touches the follow list, so a failed answer leaves it as it was;
                // the answer is returned either way.
                if (answer.optInt("TagCode", -1) == 0) {
                    if (follow) {
                        CommonSetting.getInstance().add2FollowIds(userId);
                    } else {
                        CommonSetting.getInstance().cancelFollow(userId);
                    }
                }
                return answer;
            }
        };
    }

    /** The top 20 rewarders of a dynamic; the answer's object is the list of NewsReward the parser reads. */
    public HttpTask createRewardTop20Task(long newsId) {
        return new HttpTask(REWARD_TOP20, String.valueOf(newsId)).put("newsId", newsId).setReader(new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                // The parser reads the answer in its text form. When no answer came the reader
                // never runs, and the event's object is null.
                UserDynamicRewardsTop20Parser parser = new UserDynamicRewardsTop20Parser();
                parser.parse(answer.toString());
                return parser.rewards;
            }
        });
    }

    /** The user's card; the answer's object is the user as a RoomHolder. */
    public HttpTask createUserInfoTask(int userId) {
        return new HttpTask(USER_INFO, String.valueOf(userId)).put("userId", userId).setReader(new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                RoomHolder user = new RoomHolder();
                // The requested id stands in when the answer lacks one, and the room id then
                // defaults to that user id; gender defaults to 1 as in the other readers.
                user.setUserId(answer.optLong("userId", userId));
                user.setRoomId(answer.optLong("roomId", user.getUserId()));
                user.setNickname(answer.optString("nickname", null));
                user.setSex(answer.optInt("gender", 1));
                user.setCity(answer.optInt("city"));
                user.setVipType(answer.optInt("vipType"));
                user.setRichLevel(answer.optInt("richLevel"));
                user.setActorLevel(answer.optInt("actorLevel"));
                user.setStarLevel(answer.optInt("starLevel"));
                user.setFansCount(answer.optInt("fansCount"));
                user.setPortraitUrl(answer.optString("portrait", null));
                return user;
            }
        });
    }

    public HttpTask createUpdateTitleTask(String notice, String title, long roomId) {
        // A roomId of 0 or less falls back to the stored one: after setRoomId(123), passing 0
        // sends 123. The event's string is null, and its object is the title the server returns.
        return new HttpTask(UPDATE_ROOM_INFO, null).put("roomId", roomId > 0 ? roomId : this.roomId).put("title", title)
                .setReader(new HttpTask.Reader() {
                    @Override
                    public Object read(JSONObject answer) {
                        return answer.optString("title", null); // the title the room now has
                    }
                });
    }

    /** Tells the server that the user entered the room; the event's int is 1 when the user has the room added (follows it). */
    public void enterRoom(long roomId) {
        // flag defaults to 0 both when the answer lacks it and when no answer came, so a failed
        // entry reads as not followed.
        runner.addTask(new HttpTask(ENTER_ROOM, String.valueOf(roomId)).put("roomId", roomId).setIntKey("flag", 0));
    }

    public void requestRecordInfo(long roomId) {
        // none() keeps the event's object null, so listeners go by the result code only.
        runner.addTask(new HttpTask(ROOM_INFO, String.valueOf(roomId)).put("roomId", roomId).setReader(none()));
    }

    public void requestRoomMedia(long roomId, String mediaId, long newsId, boolean last) {
        // last is sent as a JSON boolean; the event's string is null, since no parameter is given.
        runner.addTask(new HttpTask(ROOM_MEDIA, null).put("roomId", roomId).put("mediaId", mediaId)
                .put("newsId", newsId).put("last", last).setReader(none()));
    }

    public void requestNews(long roomId, String mediaId, long newsId, boolean last) {
        // Same call and tag as requestRoomMedia, so listeners cannot tell the two apart.
        requestRoomMedia(roomId, mediaId, newsId, last);
    }

    /** Starts recording the owner's live; the answer's string is the record's id. */
    public void startRecord(long userId) {
        // A missing recordId gives a null string; with no reader, the object is the raw answer.
        runner.addTask(new HttpTask(START_RECORD, null).put("userId", userId).setStringKey("recordId"));
    }

    public void requestLiveStreamStatus(long roomId) {
        // status defaults to 1, also when no answer came, so the int only means something once the
        // result code shows an answer arrived.
        runner.addTask(new HttpTask(LIVE_STREAM_STATUS, String.valueOf(roomId)).put("roomId", roomId).setIntKey("status", 1));
    }

    /** Sets the room's notice (type 1: the announcement). */
    public void sendNotice(int type, String content) {
        // Uses the stored room id, not a parameter; the event's string is the content sent.
        runner.addTask(new HttpTask(SEND_NOTICE, content).put("roomId", roomId).put("type", type).put("content", content));
    }

    /** Sets one of the room's links; mark names the link ("tb", "tm" or "wd"). */
    public void sendLink(String mark, String link) {
        // Shares SEND_NOTICE with sendNotice, and the event's string is the link, so a listener
        // can tell the two apart only by what it sent.
        runner.addTask(new HttpTask(SEND_NOTICE, link).put("roomId", roomId).put("mark", mark).put("link", link));
    }

    /** The user's room placards: the event's object maps each PlacardType to its text or link. */
    public void requestAssignPlacard(long userId) {
        runner.addTask(new HttpTask(ASSIGN_PLACARD, String.valueOf(userId)).put("userId", userId).setReader(new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                // Each of the four keys is always put, with null for any field the answer lacks.
                SparseArray<Object> map = new SparseArray<>();
                map.put(PlacardType.NOTICE, answer.optString("notice", null));
                map.put(PlacardType.TB, answer.optString("tb", null));
                map.put(PlacardType.TM, answer.optString("tm", null));
                map.put(PlacardType.WD, answer.optString("wd", null));
                return map;
            }
        }));
    }

    /** Sets the room's poster to an uploaded picture's path. */
    public void updatePoster(String path, String title, long roomId) {
        // Uses the same room fallback as createUpdateTitleTask; the event's string is the path
        // sent.
        runner.addTask(new HttpTask(UPDATE_POSTER, path).put("roomId", roomId > 0 ? roomId : this.roomId)
                .put("poster", path).put("title", title).setReader(none()));
    }

    /** Logs in again with the token saved from the last login. */
    public HttpTask createSavedLoginTask(String upnp) {
        // The event's string is null here, unlike the other logins, which carry the account or
        // user id.
        return new HttpTask(LOGIN, null).put("upnp", upnp).setReader(loginSession());
    }

    /** Registers account and password; the event carries the account and the password back. */
    public HttpTask createRegisterTask(String account, String password, long roomId) {
        // The password is both sent and read back: the first string is the account, and the second
        // is the answer's password field, null when absent. canInvite defaults to 0.
        return new HttpTask(PHONE_REGISTER, account).put("account", account).put("password", password)
                .put("roomId", roomId).setSecondStringKey("password").setIntKey("canInvite", 0).setReader(signIn());
    }

    /** Asks whether the phone number can be registered. */
    public HttpTask createPhoneCheckTask(String phone) {
        // Shares its name with the overload below but uses a different tag, PHONE_CHECK, so
        // listeners tell them apart by tag.
        return new HttpTask(PHONE_CHECK, phone).put("phoneNum", phone).setReader(none());
    }

    /** Sends a verify code by SMS to the phone, for the given purpose. */
    public HttpTask createPhoneCheckTask(String phone, int type) {
        return new HttpTask(SEND_VERIFY_CODE, phone).put("phoneNum", phone).put("type", type).setReader(none());
    }

    public HttpTask createResendTask(String phone) {
        // Like the two-argument createPhoneCheckTask but without a type, under the same tag.
        return new HttpTask(SEND_VERIFY_CODE, phone).put("phoneNum", phone).setReader(none());
    }

    /** Registers the phone with the code it got; the event's string is the udpd, the second the phone. */
    public HttpTask createVerifyTask(String phone, String code) {
        // The string key replaces the phone with the answer's udpd, null when missing. The phone
        // moves to the second string, read back from the answer.
        return new HttpTask(VERIFY_PHONE, phone).put("phoneNum", phone).put("verifyCode", code)
                .setStringKey("udpd").setSecondStringKey("phoneNum").setIntKey("canInvite", 0).setReader(signIn());
    }

    /**
     * Sets the new user's nickname and gender, which the signed-in user carries once the server took
     * them; a picked avatar file goes up as the avatar upload (type 0) sends it.
     */
    public void updateUserInfo(String avatarPath, int gender, String nickname) {
        // The avatar upload is submitted on its own and not awaited; the profile request below
        // goes out whether or not it succeeds.
        if (avatarPath != null) {
            UploadTask avatar = new UploadTask(avatarPath, 0);
            avatar.setContext(KKCommonApplication.getInstance());
            MeshowUploadWrapper.getInstance().submit(avatar);
        }
        // The event's string is the nickname sent, and its object is always null.
        runner.addTask(new HttpTask(UPDATE_USER_INFO, nickname).put("nickname", nickname).put("gender", gender).setReader(new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                // The local nickname and sex change only after the server accepts them with
                // TagCode 0.
                if (answer.optInt("TagCode", -1) == 0) {
                    UserManager.getInstance().setNickname(nickname);
                    UserManager.getInstance().setSex(gender);
                }
                return null;
            }
        }));
    }

    /** The current recharge promotion; the event's object is its text. */
    public HttpTask getPromotionTask() {
        return new HttpTask(PROMOTION, null).setReader(new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                // All four promotion getters build this one task under PROMOTION, so their answers
                // look the same to a listener.
                return answer.optString("promotion", null);
            }
        });
    }

    public HttpTask createPromotionTask() {
        return getPromotionTask();
    }

    public HttpTask getAlipayPromotion() {
        return getPromotionTask();
    }

    public HttpTask getWechatPromotion() {
        return getPromotionTask();
    }

    /** Asks for the user's balance; the event's string is the money. */
    public void requestMoney(long roomId) {
        // The balance arrives as the string field money, null when absent; with no answer the
        // string is null too, since no parameter is given.
        runner.addTask(new HttpTask(MONEY, null).put("roomId", roomId).setStringKey("money").setReader(none()));
    }

    /** A recharge card payment. */
    public HttpTask createPayTask(int payMoney, int cardMoney, String cardAccount, String cardPwd, int payType,
                                  long roomId, int couponId, String appId, String openOrderId) {
        // limit is read as the event's int, 0 when absent or when no answer came.
        return order(new HttpTask(CARD_PAY, null), payMoney, roomId, couponId, appId, openOrderId)
                .put("cardMoney", cardMoney).put("cardAccount", cardAccount).put("cardPwd", cardPwd)
                .put("payType", payType).setIntKey("limit", 0).setReader(none());
    }

    /** A UnionPay order; the event's string is the trade number (tn), the second the order id. */
    public HttpTask createPayOrderTask(int payMoney, long roomId, int couponId, String appId, String openOrderId) {
        // tn and orderId are read as the two strings, each null when the answer lacks it.
        return order(new HttpTask(UNIONPAY_ORDER, null), payMoney, roomId, couponId, appId, openOrderId)
                .setStringKey("tn").setSecondStringKey("orderId").setReader(none());
    }

    /** Whether the last UnionPay order was paid; the event's string is the new money. */
    public void createQueryOrderTask(long roomId) {
        // Run at once rather than returned; money is null when absent or when no answer came.
        runner.addTask(new HttpTask(UNIONPAY_QUERY, null).put("roomId", roomId).setStringKey("money").setReader(none()));
    }

    /** An Alipay order; the event's string is the order info to pay with. */
    public HttpTask getAlipayOrder(int payMoney, long roomId, int couponId, String appId, String openOrderId) {
        // orderInfo becomes the string, null when absent, and the object is null.
        return order(new HttpTask(ALIPAY_ORDER, null), payMoney, roomId, couponId, appId, openOrderId)
                .setStringKey("orderInfo").setReader(none());
    }

    /** A WeChat order; the event's object is the PayReq to send to WeChat. */
    public HttpTask createWechatOrder(int payMoney, long roomId, int couponId, String appId, String openOrderId) {
        return order(new HttpTask(WECHAT_ORDER, null), payMoney, roomId, couponId, appId, openOrderId)
                .setIntKey("limit", 0).setReader(new HttpTask.Reader() {
                    @Override
                    public Object read(JSONObject answer) {
                        // Every PayReq field is copied as a string from the key of the same name,
                        // null when missing; nothing is checked before the request is returned.
                        PayReq req = new PayReq();
                        req.appId = answer.optString("appId", null);
                        req.partnerId = answer.optString("partnerId", null);
                        req.prepayId = answer.optString("prepayId", null);
                        req.nonceStr = answer.optString("nonceStr", null);
                        req.timeStamp = answer.optString("timeStamp", null);
                        req.packageValue = answer.optString("packageValue", null);
                        req.sign = answer.optString("sign", null);
                        return req;
                    }
                });
    }

    /**
     * A China Unicom order; the event's string is the order id, the second the callback address
     * and the object the amount in hundredths.
     */
    public HttpTask getOrderTask(int payMoney, long roomId, String ip, String imei, String mac, String vacCode,
                                 int couponId, String appId, String openOrderId) {
        // Adds the device's ip, imei, mac and vacCode to the shared order keys; orderId and
        // callBack are read as the two strings.
        return order(new HttpTask(UNICOM_ORDER, null), payMoney, roomId, couponId, appId, openOrderId)
                .put("ip", ip).put("imei", imei).put("mac", mac).put("vacCode", vacCode)
                .setStringKey("orderId").setSecondStringKey("callBack").setReader(new HttpTask.Reader() {
                    @Override
                    public Object read(JSONObject answer) {
                        // Returns the answer's amount, or the requested payMoney when it has none:
                        // a request for 100 with no amount field gives 100.
                        return answer.optInt("amount", payMoney);
                    }
                });
    }

    /** A Payeco order; the event's object is the PaymentOrder to pay. */
    public HttpTask createOrderTask(int payMoney, long roomId, int couponId, String appId, String openOrderId, String gameInfo) {
        // gameInfo is sent as given, and limit is the event's int, 0 by default.
        return order(new HttpTask(PAYECO_ORDER, null), payMoney, roomId, couponId, appId, openOrderId)
                .put("gameInfo", gameInfo).setIntKey("limit", 0).setReader(new HttpTask.Reader() {
                    @Override
                    public Object read(JSONObject answer) {
                        // All ten order fields are read as strings, null when missing, amount
                        // included.
                        PaymentOrder order = new PaymentOrder();
                        order.setSign(answer.optString("sign", null));
                        order.setMerchantId(answer.optString("merchantId", null));
                        order.setVersion(answer.optString("version", null));
                        order.setTradeTime(answer.optString("tradeTime", null));
                        order.setOrderId(answer.optString("orderId", null));
                        order.setMerchantOrderId(answer.optString("merchantOrderId", null));
                        order.setAmount(answer.optString("amount", null));
                        order.setMiscData(answer.optString("miscData", null));
                        order.setExtData(answer.optString("extData", null));
                        order.setNotifyUrl(answer.optString("notifyUrl", null));
                        return order;
                    }
                });
    }

    /**
     * Adds the keys every order shares. The caller's app id is sent as openAppId, so the appId
     * that buildUrl adds later does not overwrite it.
     */
    private static HttpTask order(HttpTask task, int payMoney, long roomId, int couponId, String appId, String openOrderId) {
        return task.put("amount", payMoney).put("roomId", roomId).put("couponId", couponId)
                .put("openAppId", appId).put("openOrderId", openOrderId);
    }

    /**
     * A sign-in's or a register's answer: a new session, whose profile and token (in the keys
     * LoginParser reads) become the signed-in user; the event's object is the rooms the answer offers
     * a new user ("roomList", each actor as a UserProfile with his portrait), or null.
     */
    private static HttpTask.Reader signIn() {
        return new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                LoginParser parser = new LoginParser();
                // The profile and token are saved only when the parser returns 0; otherwise the
                // session is left as it was.
                if (parser.parse(answer.toString()) == 0) {
                    CommonSetting.getInstance().saveMyProfile(parser.userProfileParser.cardInfo);
                    CommonSetting.getInstance().setToken(parser.token);
                }
                // The room list is read whatever the parse result was.
                JSONArray list = answer.optJSONArray("roomList");
                ArrayList<UserProfile> rooms = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    UserProfile actor = new UserProfile();
                    actor.setUserId(list.optJSONObject(i).optLong("userId"));
                    actor.setNickName(list.optJSONObject(i).optString("nickname", null));
                    actor.setPortraitUrl(list.optJSONObject(i).optString("portrait_path_128", null));
                    rooms.add(actor);
                }
                // Returning null tells a missing roomList apart from an empty one, which gives an
                // empty list.
                return list == null ? null : rooms;
            }
        };
    }

    /** Signs the saved user in again with his password and token (event LOGIN). */
    public void login(long userId, String password, String token) {
        // Sends userId, password and token together; the event's string is the user id.
        runner.addTask(new HttpTask(LOGIN, String.valueOf(userId)).put("userId", userId).put("password", password)
                .put("token", token).setReader(loginSession()));
    }

    /** Registers a user with no account by the device's id (event REGISTER). */
    public void register(String deviceId) {
        // The none reader keeps the object null, and the string is the device id.
        runner.addTask(new HttpTask(REGISTER, deviceId).put("deviceId", deviceId).setReader(none()));
    }

    /** After a login: loads the signed-in user's card (event USER_INFO). */
    public void afterLogin() {
        // Reads the user id from CommonSetting when called, so it needs to run after a login
        // reader has saved the profile.
        runner.addTask(createUserInfoTask((int) com.galmeto.kkcommon.CommonSetting.getInstance().getUserId()));
    }

    /** The current state of the rooms with these ids ("12,34"); the event's object is their RoomInfo list. */
    public void getRoomsInfo(String roomIds, int type) {
        // Both this and getPlateRooms parse with rooms(); the event's string is the id list sent.
        runner.addTask(new HttpTask(ROOMS_INFO, roomIds).put("roomIds", roomIds).put("type", type).setReader(rooms()));
    }

    /** A page (from 1) of a plate's rooms; the event's int is the plate's room total, its object the RoomInfo list. */
    public void getPlateRooms(int plateId, int pageIndex, int countPerPage) {
        // roomTotal is 0 when absent or when no answer came, and the event's string is the plate
        // id.
        runner.addTask(new HttpTask(PLATE_ROOMS, String.valueOf(plateId)).put("plateId", plateId).put("pageIndex", pageIndex)
                .put("countPerPage", countPerPage).setIntKey("roomTotal", 0).setReader(rooms()));
    }

    /** The answer's "roomList" as RoomInfo (room keys as in the room lists). */
    private static HttpTask.Reader rooms() {
        return new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                JSONArray list = answer.optJSONArray("roomList");
                // A missing roomList gives null rather than an empty list.
                if (list == null) {
                    return null;
                }
                ArrayList<RoomInfo> rooms = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject r = list.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the answer's.
                    if (r == null) {
                        continue;
                    }
                    RoomInfo room = new RoomInfo();
                    room.setRoomId(r.optLong("roomId"));
                    // userId falls back to the room id; the live state is read from liveType and
                    // the name from roomTheme.
                    room.setUserId(r.optLong("userId", r.optLong("roomId")));
                    room.setNickname(r.optString("nickname", null));
                    room.setSex(r.optInt("gender", 1));
                    room.setRichLevel(r.optInt("richLevel"));
                    room.setActorLevel(r.optInt("actorLevel"));
                    room.setRoomName(r.optString("roomTheme", null));
                    room.setLiveState(r.optInt("liveType"));
                    rooms.add(room);
                }
                return rooms;
            }
        };
    }

    /** An answer the screen reads only by its result code. */
    private static HttpTask.Reader none() {
        // Needed because HttpTask passes the whole answer as the object when no reader is set;
        // this reader makes it null instead.
        return new HttpTask.Reader() {
            @Override
            public Object read(JSONObject answer) {
                return null;
            }
        };
    }
}
