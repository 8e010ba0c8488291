/*
 * Stand-in for the app's servers (see ApiHandler): the answers about sign-in, sign-out, registration,
 * verify codes, passwords, recovering an account, binding a phone, checking a sign-in from a new device
 * and teen mode.
 */
package com.galmeto.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the account requests by function tag (api) and by gateway path (gateway), and returns
 * null for a tag or path it does not handle. Requests depend on each other in order: a code must
 * be sent (30020002, 40000020) before a tag checks it, 40000024 must verify a phone before
 * 51010107, and 51010114 must hold a cancellation before 51010116 or 51010115 find one. Each map
 * below is locked on itself, and most changes to user records are made under a lock on data.
 */
class AccountApi extends Area {

    /** A wrong password (the code the app forces a sign-out on and shows its message for). */
    static final long CODE_WRONG_PASSWORD = 1030102L;
    /** A wrong password on the older sign-in (KKUserLogin, MobileLoginActivity). */
    static final long CODE_OLD_WRONG_PASSWORD = 1070107L;
    /** The verify code typed is not the one sent. */
    static final long CODE_WRONG_VERIFY_CODE = 1042402L;
    /** No account holds this phone. */
    static final long CODE_PHONE_NOT_REGISTERED = 1440004L;
    /** No account is found for this id or phone. */
    static final long CODE_NO_ACCOUNT = 5101010603L;
    /** The account has an appeal held, undecided: asked for it to appeal (51010106, type 2), and on a new appeal (51010109). */
    static final long CODE_APPEAL_HELD = 5101010604L, CODE_APPEAL_UNDECIDED = 5101010901L;
    /** The phone or user name is taken. */
    static final long CODE_TAKEN = 1220012L;
    /** A sign-in from a device the user never signed in from: the code sent to the account's phone completes it (40000022). */
    static final long CODE_NEW_DEVICE = 402101L;
    /** A sign-in to an account whose cancellation is held: the user's id and token let him keep it (51010115). */
    static final long CODE_CANCELLING = 1130121L;

    /** The user names registered by name (the older register), each with its user. */
    private final Map<String, Long> names = new LinkedHashMap<>();
    /** The days an asked cancellation waits before the account ends. */
    static final int CANCEL_DAYS = 7;
    /** The users who asked to cancel their account, with when. */
    private final Map<Long, Long> cancelling = new LinkedHashMap<>();
    /** The appeals made, by their code, each with the user it is about. */
    private final Map<String, Long> appeals = new LinkedHashMap<>();
    /** The phones whose verify code was checked (40000024): each may set a new password once for its account (51010107). */
    private final Set<String> verifiedPhones = new HashSet<>();
    /** Each sign-in: the user, the device and when. */
    private final List<Map<String, Object>> signIns = new ArrayList<>();
    /** The users whose password this server chose (registered by phone and code), until they set their own. */
    private final Set<Long> defaultPasswords = new HashSet<>();
    /** Each user's teen-mode password, and the users whose teen mode is on. */
    private final Map<Long, String> teenPasswords = new LinkedHashMap<>();
    /**
     * Read and changed only under the lock on teenPasswords, which also guards each User's teen
     * counters (teenCheckedAt, teenUsedToday, teenUsedSinceUnlock).
     */
    private final Set<Long> teenModeOn = new HashSet<>();
    /** Teen mode's limits, in minutes of use (as the app's own for a visitor): the lock asks for the password after the first since it was last lifted, the day is locked after the second. */
    static final int TEEN_LOCK_MINUTES = 40, TEEN_DAY_MINUTES = 90;
    /** The users registered here, with when: each is a new user (his guide on home) for NEW_USER_DAYS days. */
    private final Map<Long, Long> registered = new LinkedHashMap<>();
    /**
     * A user registered at time t counts as new until t + 7 × 86,400,000 = t + 604,800,000 ms (see
     * getNewUserInfo and homePageGuide).
     */
    static final int NEW_USER_DAYS = 7;

    AccountApi(StubServer server) {
        super(server);
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
        switch ((int) funcTag) {
            case 40000002: // sign-in with an outside account (QQ, WeChat, Weibo, ...)
                r = failed(CODE_SERVER_MESSAGE, "Not signed in: this server signs in no outside account");
                break;
            case 40000022: // a sign-in from a new device (402101) completed: its "up", the account's phone and the code sent to it
                // "up" is Base64 of a JSON object; credentials gives null when it is not Base64 or
                // not JSON, and the request then fails as a wrong password.
                Map<String, Object> tried = credentials(p.get("up"));
                StubData.User newcomer = tried == null ? null : accountUser(tried);
                String checkPhone = plain(p.get("phoneNum"));
                // The credentials must name the same user as the request's userId (the one the
                // 402101 answer gave), so a code cannot complete a sign-in for another account.
                if (newcomer == null || newcomer.userId != num(p.get("userId"))) {
                    r = failed(CODE_WRONG_PASSWORD, "Wrong account or password");
                } else if (newcomer.phone == null || !newcomer.phone.equals(checkPhone) || !codeMatches(checkPhone, p.get("verifyCode"))) {
                    r = failed(CODE_WRONG_VERIFY_CODE, "Wrong verify code");
                } else {
                    // signedInAnswer adds this device to the user's signInDevices, so the next
                    // account sign-in from it no longer gets 402101.
                    r = signedInAnswer(newcomer, p);
                }
                break;
            case 40000021: // sign-in by account: "up" is Base64 of {"username","password"}, checked against the users held
                r = accountSignIn(String.valueOf(p.get("up")), p);
                break;
            case 10001013: // the older sign-in: account and password, or account and the token of its session
                r = oldSignIn(p);
                break;
            case 10001025: // sign-out: the user's token is no longer good
                StubData.User leaving = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                // The token is cleared, not replaced. The next sign-in issues the same
                // "stub-token-<userId>" again in signedInAnswer, so user 42 gets "stub-token-42"
                // back.
                if (leaving != null) leaving.token = null;
                r = leaving == null ? failed(CODE_SERVER_MESSAGE, "Not signed in") : ok();
                break;
            case 10001022: // may this phone register: not when a user holds it
                r = data.byPhone((String) p.get("phoneNum")) != null ? failed(CODE_TAKEN, "The phone is registered") : ok();
                break;
            case 30020002: // send a verify code by SMS to the phone ("type" 8: to register, refused for a phone held)
                String smsPhone = (String) p.get("phoneNum");
                // Only type 8 is refused for a phone already held; any other type sends a code to
                // any phone, held or not.
                if (num(p.get("type")) == 8 && data.byPhone(smsPhone) != null) {
                    r = failed(CODE_TAKEN, "The phone is registered");
                } else {
                    // sendCode replaces any code sent to this phone before, so only the latest one
                    // matches.
                    sendCode(smsPhone);
                    r = ok();
                }
                break;
            case 40000020: // send a verify code by SMS (the phone as encryptPhoneOrIdCard gave it); type 2, to recover a password, needs a phone held
                // plain() unwraps every cipher layer; a phone sent as plain digits passes
                // unchanged.
                String phone = plain(p.get("phoneNum"));
                if (phone == null || phone.isEmpty()) {
                    r = failed(CODE_FAILED, "No phone");
                } else if (num(p.get("smsType")) == 2 && data.byPhone(phone) == null) {
                    r = failed(CODE_PHONE_NOT_REGISTERED, "No account holds this phone");
                } else {
                    sendCode(phone);
                    r = ok();
                }
                break;
            case 40001011: // sign-in by phone and the code sent to it; a phone no user holds registers a new one
                String codePhone = plain(p.get("phoneNum"));
                if (codePhone == null || codePhone.isEmpty()) {
                    r = failed(CODE_FAILED, "No phone");
                } else if (!codeMatches(codePhone, p.get("verifyCode"))) {
                    r = failed(CODE_WRONG_VERIFY_CODE, "Wrong verify code");
                } else {
                    StubData.User u = data.byPhone(codePhone);
                    boolean isNew = u == null;
                    // A phone no user holds becomes a new user here, with a password the server
                    // chose and the new-user days starting now.
                    if (isNew) u = registerByCode(codePhone);
                    r = codeSignIn(u, p);
                    // A new user cannot have a cancellation held, so isNew 1 always goes with a
                    // normal sign-in answer.
                    r.put("isNew", isNew ? 1 : 0);
                }
                break;
            case 40001012: // register the phone with the verify code sent to it: a new user, signed in
                // The phone is taken as sent, with no cipher unwrapping, and a wrong code gives
                // CODE_FAILED here rather than CODE_WRONG_VERIFY_CODE.
                String regPhone = (String) p.get("phoneNum");
                if (data.byPhone(regPhone) != null) {
                    r = failed(CODE_TAKEN, "The phone is registered");
                } else if (!codeMatches(regPhone, p.get("verifyCode"))) {
                    r = failed(CODE_FAILED, "Wrong verify code");
                } else {
                    StubData.User joined = registerByCode(regPhone);
                    r = signedInAnswer(joined, p);
                    r.put("roomList", offered());
                    // udpd is the Base64 of {"username","password"} with the phone and the
                    // password the server chose.
                    r.put("udpd", udpd(regPhone, joined.password));
                    r.put("canInvite", 0);
                }
                break;
            case 10001002: // the older register by user name and password: a new user, signed in
                // String.valueOf turns a missing parameter into the text "null". A missing
                // password is therefore 4 characters long and refused as too short.
                String name = String.valueOf(p.get("account"));
                String password = String.valueOf(p.get("password"));
                // The name is checked against phones as well as registered names, so it cannot
                // take over a phone that accountUser would otherwise resolve.
                if (data.byPhone(name) != null || userByName(name) != null) {
                    r = failed(CODE_TAKEN, "The user name is taken");
                } else if (password.length() < 6) {
                    r = failed(CODE_FAILED, "The password is too short");
                } else {
                    // A user with no phone: recovering by code, binding checks and the new-device
                    // check all need a phone, which he has to bind later with 40000025.
                    StubData.User joined = data.register(null);
                    joined.password = password;
                    synchronized (names) {
                        names.put(name, joined.userId);
                    }
                    synchronized (registered) {
                        // Starts the new-user days that getNewUserInfo and homePageGuide read.
                        registered.put(joined.userId, System.currentTimeMillis());
                    }
                    r = signedInAnswer(joined, p);
                    r.put("account", name);
                    r.put("roomList", offered());
                    r.put("password", password);
                    r.put("canInvite", 0);
                }
                break;
            case 10001008: // the new user's nickname and gender
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else {
                    setProfile(me, p);
                    r = ok();
                }
                break;
            case 40000010: // recover a password: the phone and the code sent to it sign its user in, to set a new password
                String lostPhone = plain(p.get("phoneNum"));
                StubData.User lost = data.byPhone(lostPhone);
                // The code is checked before the holder, so a wrong code on an unknown phone
                // reports a wrong code rather than an unknown phone.
                if (lostPhone == null || lostPhone.isEmpty()) {
                    r = failed(CODE_FAILED, "No phone");
                } else if (!codeMatches(lostPhone, p.get("verifyCode"))) {
                    r = failed(CODE_WRONG_VERIFY_CODE, "Wrong verify code");
                } else if (lost == null) {
                    r = failed(CODE_PHONE_NOT_REGISTERED, "No account holds this phone");
                } else {
                    // The same answer as a sign-in by code; the new password is then set under the
                    // session this gives.
                    r = codeSignIn(lost, p);
                }
                break;
            case 40000024: // the phone and the code sent to it: the accounts the phone holds
                String shownPhone = plain(p.get("phoneNum"));
                if (shownPhone == null || shownPhone.isEmpty()) {
                    r = failed(CODE_FAILED, "No phone");
                } else if (!codeMatches(shownPhone, p.get("verifyCode"))) {
                    r = failed(CODE_WRONG_VERIFY_CODE, "Wrong verify code");
                } else {
                    // Marked even when no account holds the phone; 51010107 then finds no account
                    // with it and still refuses.
                    synchronized (verifiedPhones) {
                        verifiedPhones.add(shownPhone);
                    }
                    List<Map<String, Object>> accounts = new ArrayList<>();
                    StubData.User holder = data.byPhone(shownPhone);
                    // byPhone yields one user, so the list holds at most one account.
                    if (holder != null) accounts.add(map("userId", holder.userId, "nickname", holder.nickname));
                    r = ok("accountList", accounts);
                }
                break;
            case 51010106: // the account of a user id or phone, for recovering it; asked to appeal (type 2), not while an appeal for it is held
                String idNum = plain(p.get("idNum"));
                // idNum is tried as a phone first and then as a user id.
                StubData.User owner = data.byPhone(idNum);
                if (owner == null) owner = data.users.get(num(idNum));
                synchronized (appeals) {
                    // type 2 is refused while any appeal names this user; other types always get
                    // the account's info.
                    r = owner == null ? failed(CODE_NO_ACCOUNT, "No such account")
                            : num(p.get("type")) == 2 && appeals.containsValue(owner.userId) ? failed(CODE_APPEAL_HELD, "An appeal for this account is undecided")
                            : ok(accountInfo(owner));
                }
                break;
            case 51010107: // a forgotten password: the account's phone was verified by its code; "dp" is the new password
                // No session is needed here: the proof is that 40000024 verified this account's
                // phone.
                StubData.User forgetful = data.users.get(num(p.get("userId")));
                String dp = decode(p.get("dp"));
                // dp may be Base64 of "dp=<password>" or of the password alone; for example
                // "dp=secret1" yields "secret1", which at 7 characters passes the 6-character
                // minimum.
                if (dp != null && dp.startsWith("dp=")) dp = dp.substring(3);
                boolean verified;
                synchronized (verifiedPhones) {
                    verified = forgetful != null && forgetful.phone != null && verifiedPhones.contains(forgetful.phone);
                }
                if (!verified) {
                    r = failed(CODE_FAILED, "The account's phone is not verified");
                } else if (dp == null || dp.length() < 6) {
                    r = failed(CODE_FAILED, "No new password");
                } else {
                    synchronized (verifiedPhones) {
                        // The mark is removed only on success, so a rejected password can be tried
                        // again. After a success, another change needs the phone verified anew.
                        verifiedPhones.remove(forgetful.phone);
                    }
                    // Also clears the server-chosen mark, so later sign-ins answer defPwd 0.
                    setPassword(forgetful, dp);
                    r = ok();
                }
                break;
            case 40000008: // change the password: "up" holds the user id and the old password, "dp" the new one
                Map<String, Object> old = credentials(p.get("up"));
                String newPassword = decode(p.get("dp"));
                if (newPassword != null && newPassword.startsWith("dp=")) newPassword = newPassword.substring(3);
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (old == null || !String.valueOf(me.password).equals(String.valueOf(old.get("password")))) {
                    r = failed(CODE_WRONG_PASSWORD, "Wrong password");
                } else if (newPassword == null || newPassword.length() < 6) {
                    r = failed(CODE_FAILED, "No new password");
                } else {
                    setPassword(me, newPassword);
                    r = ok();
                }
                break;
            case 40000012: // set the signed-in user's password: "up" holds the user id and the new password
                Map<String, Object> set = credentials(p.get("up"));
                // The user id in "up" must be the signed-in user's; any mismatch is answered as
                // not signed in.
                if (me == null || set == null || num(set.get("username")) != me.userId) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (String.valueOf(set.get("password")).length() < 6) {
                    r = failed(CODE_FAILED, "The password is too short");
                } else {
                    setPassword(me, String.valueOf(set.get("password")));
                    r = ok();
                }
                break;
            case 40000028: // is this the user's password: "up" holds the user id and the password
                Map<String, Object> check = credentials(p.get("up"));
                // No session is needed: the user id comes from "up" itself.
                StubData.User checked = check == null ? null : data.users.get(num(check.get("username")));
                r = checked != null && checked.password != null && checked.password.equals(check.get("password"))
                        ? ok() : failed(CODE_WRONG_PASSWORD, "Wrong password");
                break;
            case 40000025: // bind the phone and the code sent to it to the signed-in user: the account's phone from now on
                String bindPhone = plain(p.get("phoneNum"));
                StubData.User holder = data.byPhone(bindPhone);
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (bindPhone == null || bindPhone.isEmpty()) {
                    r = failed(CODE_FAILED, "No phone");
                } else if (!codeMatches(bindPhone, p.get("verifyCode"))) {
                    r = failed(CODE_WRONG_VERIFY_CODE, "Wrong verify code");
                } else if (holder != null && holder != me) {
                    r = failed(CODE_TAKEN, "The phone is registered");
                } else {
                    synchronized (data) {
                        // The old phone is replaced outright, so codes and sign-ins that go by
                        // phone now use the new one.
                        me.phone = bindPhone;
                    }
                    r = ok();
                }
                break;
            case 10001043: // the accounts bound to the signed-in user: his phone (type -4) if he has one; no outside account is bound here
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in")
                        : ok("boundAccounts", me.phone == null ? List.of() : List.of(map("type", -4, "phoneNum", me.phone)));
                break;
            case 51010601: // the signed-in user's verified identity: none verified here
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in")
                        : ok("userId", me.userId, "verifyStatus", 0, "idPicStatus", 0, "verifyMobile", me.phone,
                        "showVerifyMobile", StubData.masked(me.phone));
                break;
            case 51010114: // ask to cancel the signed-in account: type 2 proves it with the account's phone and the code sent to it
                String cancelPhone = plain(p.get("phoneNum"));
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (num(p.get("type")) != 2 || me.phone == null || !me.phone.equals(cancelPhone)) {
                    r = failed(CODE_FAILED, "Not the account's phone");
                } else if (!codeMatches(cancelPhone, p.get("verifyCode"))) {
                    r = failed(CODE_WRONG_VERIFY_CODE, "Wrong verify code");
                } else {
                    synchronized (cancelling) {
                        // Asking again restarts the time. From here on signedInAnswer answers
                        // every sign-in of this user with CODE_CANCELLING until 51010115 removes
                        // the entry.
                        cancelling.put(me.userId, System.currentTimeMillis());
                    }
                    r = ok();
                }
                break;
            case 51010116: // the account's cancellation: it ends after the days held here
                synchronized (cancelling) {
                    // Only userId is needed, with no token. The answer always gives CANCEL_DAYS,
                    // however long ago the cancellation was asked.
                    r = !cancelling.containsKey(num(p.get("userId"))) ? failed(CODE_FAILED, "No cancellation asked")
                            : ok("days", CANCEL_DAYS, "autoClearDays", CANCEL_DAYS, "auotDrawDownDays", CANCEL_DAYS,
                            "content", "The account is cancelled after " + CANCEL_DAYS + " days", "tip", "Keep the account");
                }
                break;
            case 51010115: // keep the account: the cancellation asked is withdrawn
                synchronized (cancelling) {
                    // remove returns the time held, or null when none was asked. Once removed,
                    // sign-ins succeed again.
                    r = cancelling.remove(num(p.get("userId"))) == null ? failed(CODE_FAILED, "No cancellation asked") : ok();
                }
                break;
            case 51010111: // the ways of payment an appeal can name
                r = ok("confPaymentList", List.of(map("paymentMode", 1, "paymentName", "Alipay"),
                        map("paymentMode", 2, "paymentName", "WeChat Pay"), map("paymentMode", 3, "paymentName", "Bank card")));
                break;
            case 51010109: // an appeal to get an account back: it is kept, undecided, under a code of its own; none while one for the account is held
                synchronized (appeals) {
                    if (appeals.containsValue(num(p.get("userId")))) {
                        r = failed(CODE_APPEAL_UNDECIDED, "An appeal for this account is undecided");
                        // This break leaves both the synchronized block and the switch, with r
                        // already set.
                        break;
                    }
                    // "AP" plus the count padded to ten digits: the first appeal gets
                    // "AP0000000001". Nothing in this class removes an appeal, so size() + 1 never
                    // repeats a code.
                    String appealCode = String.format("AP%010d", appeals.size() + 1); // 12 characters, as the query screen takes them
                    appeals.put(appealCode, num(p.get("userId")));
                    r = ok("appealCode", appealCode);
                }
                break;
            case 51010110: // an appeal's state, by its code: one held is not decided yet (no state, no text)
                synchronized (appeals) {
                    // Every code held answers checkCode 0; an appeal is never decided here.
                    r = appeals.containsKey(String.valueOf(p.get("appealCode"))) ? ok("checkCode", 0)
                            : failed(CODE_FAILED, "No appeal has this code");
                }
                break;
            default:
                // Returning null rather than r tells the caller the tag is not one of these.
                return null;
        }
        return r;
    }

    @Override
    Map<String, Object> gateway(String path, Map<String, Object> p, StubData.User me) {
        Map<String, Object> r;
        switch (path) {
            case "/setting/teenager/getUserTeenagerModeInfo": // the user's teen mode as held here; while it is on, each check counts his use, and the night is 22:00 to 08:00 by this machine's clock, as the app's
                synchronized (teenPasswords) {
                    boolean on = me != null && teenModeOn.contains(me.userId);
                    // Every info request counts as a check. Use is wall-clock time between checks,
                    // so it grows with the time between requests, whether or not the app was in
                    // use.
                    if (on) countTeenUse(me);
                    int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
                    // isActive is set after 40 minutes (2,400,000 ms) since the last unlock,
                    // isDailyLimit after 90 minutes (5,400,000 ms) in a day. Each flag tests on
                    // first, so me is not read when there is no session. At 23:00 or 07:00 it is
                    // night; at 08:00 it is not.
                    r = code(0, "isEnable", on, "isActive", on && me.teenUsedSinceUnlock >= TEEN_LOCK_MINUTES * 60_000L,
                            "isPasswordSet", me != null && teenPasswords.containsKey(me.userId),
                            "isDailyLimit", on && me.teenUsedToday >= TEEN_DAY_MINUTES * 60_000L, "isNightMode", on && (hour >= 22 || hour < 8));
                }
                break;
            case "/setting/teenager/setPassword": // a new teen-mode password (4 digits)
            case "/setting/teenager/enableUserTeenagerMode": // teen mode on, with the password set
            case "/setting/teenager/disableUserTeenagerMode": // teen mode off, with its password
            case "/setting/teenager/unlockUserTeenagerMode": // the lock lifted with the password: the use since counts anew, the mode stays
            case "/setting/teenager/resetPassword": // the user proved the account (its password): teen mode off, its password cleared
                // A missing password becomes "null". That fails the 4-digit rule and never equals
                // a held password, which is always 4 digits.
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : teenMode(path, me, String.valueOf(p.get("password")));
                break;
            case "/userApi/user/encryptPhoneOrIdCard": // "data" is the phone or id in Base64; the answer is a cipher text standing for it
                String plain = decode(p.get("data"));
                // encrypt re-encodes the decoded text, so canonical Base64 comes back unchanged:
                // "MTIzNDU=" decodes to "12345" and is answered as "MTIzNDU=".
                r = plain == null || plain.isEmpty() ? code(CODE_FAILED, "message", "Nothing to encrypt") : code(0, "data", encrypt(plain));
                break;
            case "/userApi/user/batchEncryptPhoneOrIdCard":
                List<String> out = new ArrayList<>();
                Object batch = p.get("batchData");
                // Each entry is decoded and encoded again in order. A batchData that is not a list
                // gives an empty list.
                if (batch instanceof List) for (Object o : (List<?>) batch) out.add(encrypt(decode(o)));
                r = code(0, "data", out);
                break;
            case "/userApi/personalHomePage/getUserDataPerfection": // how much (%) of his profile the signed-in user filled in
                // perfection gives 0 to 100 in steps of 20.
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : code(0, "data", map("dataPerfection", perfection(me)));
                break;
            case "/friend/user/online/heartbeat": // the user "userId" is online (the request has no token)
                // This only checks that the user exists; it records nothing.
                r = data.users.containsKey(num(p.get("userId"))) ? code(0) : code(CODE_FAILED, "message", "No such user");
                break;
            case "/userApi/newUser/getNewUserInfo": // the signed-in user's new-user days, in the channel "a" (no data: not a new user)
            case "/userApi/wechatGuide/newUser/homePageGuide": { // the new-user guide of "userId" (asked with no token): shown to a new user only
                boolean guide = path.endsWith("homePageGuide");
                // The guide path uses the request's userId without a token; getNewUserInfo uses
                // the session's user, or 0 when there is none.
                long userId = guide ? num(p.get("userId")) : me == null ? 0 : me.userId;
                Long since;
                synchronized (registered) {
                    since = registered.get(userId);
                }
                // A user not registered here gets end 0, so isNew is false; one registered at t
                // stays new until t + 604,800,000 ms.
                long end = since == null ? 0 : since + NEW_USER_DAYS * 86_400_000L;
                boolean isNew = end > System.currentTimeMillis();
                if (guide) {
                    r = code(0, "data", map("show", isNew, "activityImgUrl", StubData.PATH_PREFIX + "guide" + userId + ".png"));
                } else if (me == null) {
                    r = code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                } else {
                    // A user who is not new gets code 0 with no data at all.
                    r = isNew ? code(0, "data", map("userId", userId, "channel", num(p.get("a")), "registerTime", since, "endTime", end)) : code(0);
                }
                break;
            }
            case "/userApi/account/security/getCommonUseDevice": // the devices the user signed in on, newest first
                if (me == null) {
                    r = code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                } else {
                    List<Map<String, Object>> devices = new ArrayList<>();
                    synchronized (signIns) {
                        // signIns only grows by appending, so walking it from the end lists the
                        // newest first. Each sign-in is its own entry, so a device used twice
                        // appears twice.
                        for (int i = signIns.size() - 1; i >= 0; i--) {
                            if (num(signIns.get(i).get("userId")) == me.userId) devices.add(signIns.get(i));
                        }
                    }
                    r = code(0, "data", map("count", devices.size(), "deviceList", devices));
                }
                break;
            default:
                return null;
        }
        return r;
    }

    /**
     * Decodes "up", finds the user, and refuses a sign-in from an unknown device before
     * signedInAnswer records it.
     */
    Map<String, Object> accountSignIn(String up, Map<String, Object> p) {
        Map<String, Object> account = credentials(up);
        if (account == null) return failed(CODE_FAILED, "Bad account key");
        StubData.User u = accountUser(account);
        if (u == null) return failed(CODE_WRONG_PASSWORD, "Wrong account or password");
        Object device = p.get("kkuuid");
        synchronized (data) {
            // 402101 is returned only when the user has a phone to receive a code, the request
            // names a device, he has signed in from some device before, and this device is not one
            // of them. His first sign-in ever is never refused. No code is sent here: 40000022
            // needs one already sent to that phone.
            if (u.phone != null && device != null && !u.signInDevices.isEmpty() && !u.signInDevices.contains(String.valueOf(device))) {
                Map<String, Object> r = failed(CODE_NEW_DEVICE, "A sign-in from a new device: the code sent to the account's phone completes it");
                r.putAll(map("userId", u.userId, "phoneNum", u.phone, "showPhoneNum", StubData.masked(u.phone)));
                return r;
            }
        }
        return signedInAnswer(u, p);
    }

    /** The user that {"username","password"} sign in as (a phone, a user id or a registered name), or null. */
    private StubData.User accountUser(Map<String, Object> account) {
        // A registered name resolves to its user id first; otherwise the text goes to data.signIn
        // as a phone or id.
        String name = plain(account.get("username")); // a phone may come as encryptPhoneOrIdCard's cipher text
        StubData.User byName = userByName(name);
        // A missing password becomes the text "null".
        return data.signIn(byName != null ? String.valueOf(byName.userId) : name, String.valueOf(account.get("password")));
    }

    /** A user registered by a phone and the code sent to it: the password is one this server chose. */
    private StubData.User registerByCode(String phone) {
        StubData.User u = data.register(phone);
        synchronized (defaultPasswords) {
            // Sign-in answers then give defPwd 1 until setPassword removes the mark.
            defaultPasswords.add(u.userId);
        }
        synchronized (registered) {
            registered.put(u.userId, System.currentTimeMillis());
        }
        return u;
    }

    /** The user's own password from now on. */
    private void setPassword(StubData.User u, String password) {
        // Written without the lock on data, unlike the profile fields in setProfile.
        u.password = password;
        synchronized (defaultPasswords) {
            defaultPasswords.remove(u.userId);
        }
    }

    /** The teen-mode requests of a signed-in user, answered from the mode and password held for him. */
    private Map<String, Object> teenMode(String path, StubData.User me, String password) {
        // One lock covers the lookup and the change. Reset and setPassword come before the
        // password check, so they need no matching password; enable, unlock and disable need the
        // password held. For example, after setPassword "1234", enabling with "1234" turns the
        // mode on, and enabling with "0000" gets "Wrong password".
        synchronized (teenPasswords) {
            String held = teenPasswords.get(me.userId);
            if (path.endsWith("/resetPassword")) {
                teenPasswords.remove(me.userId);
                teenModeOn.remove(me.userId);
            } else if (path.endsWith("/setPassword")) {
                // Exactly four digits: "1234" passes, "123" and "12a4" are refused.
                if (!password.matches("\\d{4}")) return code(CODE_FAILED, "message", "The password is 4 digits");
                teenPasswords.put(me.userId, password);
            } else if (!password.equals(held)) {
                return code(CODE_FAILED, "message", held == null ? "No teen-mode password is set" : "Wrong password");
            } else if (path.endsWith("/enableUserTeenagerMode")) {
                teenModeOn.add(me.userId);
                // Restarting the check time keeps the time before enabling out of the first count.
                me.teenCheckedAt = System.currentTimeMillis();
            } else if (path.endsWith("/unlockUserTeenagerMode")) {
                // Only the use since unlock restarts; the day's total still counts toward the
                // 90-minute limit.
                me.teenUsedSinceUnlock = 0;
            } else if (path.endsWith("/disableUserTeenagerMode")) {
                // The password stays, so the mode can be enabled again with it.
                teenModeOn.remove(me.userId);
            }
            // Also the answer for a reset when nothing was held.
            return code(0);
        }
    }

    /** A teen-mode check while the mode is on: the time since the last check (or since it was turned on) that day is use. */
    private static void countTeenUse(StubData.User me) {
        // Called only under the lock on teenPasswords. "%tF" gives the date as year-month-day in
        // this machine's time zone. A check at 10:30 after one at 10:00 the same day adds
        // 1,800,000 ms to both counters. The first check after midnight zeroes both, and the time
        // before midnight is not counted.
        long now = System.currentTimeMillis();
        if (String.format("%tF", me.teenCheckedAt).equals(String.format("%tF", now))) {
            me.teenUsedToday += now - me.teenCheckedAt;
            me.teenUsedSinceUnlock += now - me.teenCheckedAt;
        } else {
            me.teenUsedToday = me.teenUsedSinceUnlock = 0;
        }
        me.teenCheckedAt = now;
    }

    /** The part (%) of the profile filled in: nickname, city, his own portrait, signature and photos, a fifth each. */
    private int perfection(StubData.User u) {
        // A city counts once it is not null, even if empty, while nickname and signature must be
        // non-empty. A nickname and a city alone give 2 × 20 = 40.
        synchronized (data) {
            boolean[] filled = {u.nickname != null && !u.nickname.isEmpty(), u.city != null, u.portrait != null,
                    u.signature != null && !u.signature.isEmpty(), !u.photos.isEmpty()};
            int n = 0;
            for (boolean f : filled) if (f) n++;
            return n * 20;
        }
    }

    /** The rooms offered to a new user: each actor's profile, whose portrait he may pick as his own. */
    private List<Map<String, Object>> offered() {
        List<Map<String, Object>> rooms = new ArrayList<>();
        synchronized (data) {
            // One profile per room, taken from its actor, so an actor with two rooms appears
            // twice.
            for (StubData.Room room : data.rooms.values()) rooms.add(data.profile(room.actor));
        }
        return rooms;
    }

    /**
     * The older sign-in: a guest (no session), "account" with the password in "token", or the
     * session's own user id and token (the request puts them in place of the password when signed in).
     */
    private Map<String, Object> oldSignIn(Map<String, Object> p) {
        // The mere presence of guestId makes a guest session, with no user and no check.
        if (p.containsKey("guestId")) return RoomApi.session(server, ok());
        String account = String.valueOf(p.get("account"));
        String secret = String.valueOf(p.get("token"));
        StubData.User byName = userByName(account);
        // A signed-in request's userId and token (the token sent in place of the password) are
        // tried first. Only when they match no session is the text checked as a password for the
        // account, a registered name being resolved to its id.
        StubData.User u = data.signedIn(num(p.get("userId")), secret);
        if (u == null) u = data.signIn(byName != null ? String.valueOf(byName.userId) : account, secret);
        if (u == null) return failed(CODE_OLD_WRONG_PASSWORD, "Wrong account or password");
        Map<String, Object> r = signedInAnswer(u, p);
        // The cancelling answer is returned as it is, with no session and no udpd.
        if (num(r.get("TagCode")) == CODE_CANCELLING) return r;
        r.put("udpd", udpd(account, u.password));
        // The same portrait is also given under "portrait", copied from the profile's 128 key.
        r.put("portrait", r.get("portrait_path_128"));
        return RoomApi.session(server, r);
    }

    /** A sign-in answer in the keys LoginParser reads: the profile, the token, the money and the ids followed. */
    private Map<String, Object> signedInAnswer(StubData.User u, Map<String, Object> p) {
        // A token is issued only when none is held, always as "stub-token-<userId>"; signing in
        // from another device reuses it. It is issued before the cancellation check so the
        // CODE_CANCELLING answer has one to give.
        if (u.token == null) u.token = "stub-token-" + u.userId;
        synchronized (cancelling) {
            if (cancelling.containsKey(u.userId)) {
                Map<String, Object> r = failed(CODE_CANCELLING, "The account's cancellation is held");
                r.putAll(map("userId", u.userId, "token", u.token));
                return r;
            }
        }
        Map<String, Object> r = ok(data.profile(u));
        r.put("token", u.token);
        r.put("phoneNum", u.phone);
        r.put("money", u.money);
        synchronized (defaultPasswords) {
            // noPwd is true only when the user has no password at all.
            r.put("noPwd", u.password == null);
            r.put("defPwd", defaultPasswords.contains(u.userId) ? 1 : 0);
        }
        Object device = p.get("kkuuid");
        synchronized (data) {
            // The device is recorded for every sign-in path. Only accountSignIn checks the device
            // first, so a code sign-in, a registration or 40000022 adds new devices without a
            // 402101.
            if (device != null && !u.signInDevices.contains(String.valueOf(device))) u.signInDevices.add(String.valueOf(device));
            // whom the user follows, as the profile parsers read it
            r.put("getUserFollowedIdsResult", ok("followedIds", u.follows.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(","))));
        }
        synchronized (signIns) {
            // The id is the count so far plus one. Every entry says isCurrentLoginDevice 1, old
            // ones included. The device name falls back from deviceName to deviceModel to "Phone",
            // and platform defaults to 2.
            signIns.add(map("id", signIns.size() + 1, "userId", u.userId, "lastLoginTime", System.currentTimeMillis(),
                    "deviceName", String.valueOf(p.getOrDefault("deviceName", p.getOrDefault("deviceModel", "Phone"))),
                    "isCurrentLoginDevice", 1, "loginType", 0, "platform", num(p.getOrDefault("platform", 2))));
        }
        return r;
    }

    /** A sign-in by phone and code, in the keys OpenplatformRegisterParser reads: the sign-in is a JSON text in "loginResult" (an object beside the code, when the cancellation is held). */
    private Map<String, Object> codeSignIn(StubData.User u, Map<String, Object> p) {
        Map<String, Object> in = signedInAnswer(u, p);
        // When a cancellation is held, its code goes at the top level so the app sees it, with the
        // answer as an object in loginResult.
        if (num(in.get("TagCode")) == CODE_CANCELLING) return map("TagCode", in.get("TagCode"), "TagMsg", in.get("TagMsg"), "loginResult", in);
        // Otherwise the whole sign-in answer is sent as a JSON string in loginResult, with udpd
        // built from the phone and the password.
        return ok("udpd", udpd(u.phone, u.password), "loginResult", gson.toJson(in));
    }

    private Map<String, Object> accountInfo(StubData.User u) {
        // The phone goes out as encrypt's cipher so the app can send it back, and plain() reads it
        // again. retrieveType is 1 with a phone and 0 without.
        return map("userId", u.userId, "showPhoneNum", StubData.masked(u.phone), "phoneNum", u.phone == null ? null : encrypt(u.phone),
                "verifyStatus", 0, "retrieveType", u.phone == null ? 0 : 1, "boundAccounts", new ArrayList<>());
    }

    private void setProfile(StubData.User u, Map<String, Object> p) {
        synchronized (data) {
            // An empty nickname is ignored and the old one stays; gender is cut to an int.
            if (p.get("nickname") != null && !String.valueOf(p.get("nickname")).isEmpty()) u.nickname = String.valueOf(p.get("nickname"));
            if (p.get("gender") != null) u.gender = (int) num(p.get("gender"));
        }
    }

    private void sendCode(String phone) {
        synchronized (data) {
            // Six digits, zero-padded: 42 becomes "000042". The code is kept under the phone text
            // exactly as given, so a check must use the same form of the phone.
            data.verifyCodes.put(phone, String.format("%06d", new java.util.Random().nextInt(1_000_000)));
        }
    }

    private boolean codeMatches(String phone, Object code) {
        synchronized (data) {
            String sent = data.verifyCodes.get(phone);
            // A match does not use up the code, so one code serves several tags, for example
            // 40000024 and then 40000010. A missing code becomes "null", which never equals six
            // digits.
            return sent != null && sent.equals(String.valueOf(code));
        }
    }

    private StubData.User userByName(String name) {
        synchronized (names) {
            Long id = names.get(name);
            // Only users registered by name are here; the id is then looked up among data's users.
            return id == null ? null : data.users.get(id);
        }
    }

    /** The stand-in's cipher text of a phone or id: the Base64 of it, as the app sends it to be encrypted (SocialApi reads it so too). */
    private static String encrypt(String plain) {
        // "12345" becomes "MTIzNDU=".
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The phone or id a cipher text stands for, through each layer (the app encrypts a cipher it was
     * given once more: FindPwdVerfiySmsActivity, CountDownTimerButton); plain digits (or none), or any text
     * that is no cipher, as they are.
     */
    private static String plain(Object value) {
        // Digits, or an empty text, are returned as they are. Otherwise each Base64 layer is
        // decoded in turn until digits remain or decoding fails. "TVRJek5EVT0=" decodes to
        // "MTIzNDU=" and then to "12345". Each decode shortens the text, so the recursion ends.
        if (value == null || String.valueOf(value).matches("\\d*")) return value == null ? null : String.valueOf(value);
        String plain = decode(value);
        return plain == null ? String.valueOf(value) : plain(plain);
    }

    private static String decode(Object base64) {
        try {
            // Any bytes are read as UTF-8 with no check that they are text; only input that is not
            // Base64 gives null.
            return base64 == null ? null : new String(Base64.getDecoder().decode(String.valueOf(base64)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The {"username","password"} that an "up" parameter holds, or null. */
    private Map<String, Object> credentials(Object up) {
        // Base64 first, then JSON. Anything json rejects with a RuntimeException gives null, like
        // input that is not Base64.
        String text = decode(up);
        if (text == null) return null;
        try {
            return json(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String udpd(String username, String password) {
        // The same shape as the "up" parameter that credentials reads: Base64 of the JSON
        // {"username","password"}.
        return Base64.getEncoder().encodeToString(gson.toJson(map("username", username, "password", password)).getBytes(StandardCharsets.UTF_8));
    }
}
