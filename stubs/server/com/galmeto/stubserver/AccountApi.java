/*
 * Stand-in for the app's servers (see ApiHandler): the answers about sign-in, sign-out, registration and teen mode.
 */
package com.galmeto.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class AccountApi extends Area {

    AccountApi(StubServer server) {
        super(server);
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 40000002: // sign-in with an outside account (QQ, WeChat, Weibo, ...)
            case 40000022:
                r = failed(CODE_SERVER_MESSAGE, "Not signed in: this server signs in no outside account");
                break;
            case 40000021: // sign-in by account: "up" is Base64 of {"username","password"}, checked against the users held
                r = accountSignIn(String.valueOf(p.get("up")));
                break;
            case 10001025: // sign-out: the user's token is no longer good
                StubData.User leaving = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                if (leaving != null) leaving.token = null;
                r = leaving == null ? failed(CODE_SERVER_MESSAGE, "Not signed in") : ok();
                break;
            case 10001022: // may this phone register: not when a user holds it
                r = data.byPhone((String) p.get("phoneNum")) != null ? failed(1220012, "The phone is registered") : ok();
                break;
            case 30020002: // send a verify code by SMS to the phone ("type" 8: to register, refused for a phone held)
                String smsPhone = (String) p.get("phoneNum");
                if (num(p.get("type")) == 8 && data.byPhone(smsPhone) != null) {
                    r = failed(1220012, "The phone is registered");
                } else {
                    synchronized (data) {
                        data.verifyCodes.put(smsPhone, String.format("%06d", new java.util.Random().nextInt(1_000_000)));
                    }
                    r = ok();
                }
                break;
            case 40001012: // register the phone with the verify code sent to it: a new user, signed in
                String regPhone = (String) p.get("phoneNum");
                String sent;
                synchronized (data) {
                    sent = data.verifyCodes.get(regPhone);
                }
                if (data.byPhone(regPhone) != null) {
                    r = failed(1220012, "The phone is registered");
                } else if (sent == null || !sent.equals(String.valueOf(p.get("verifyCode")))) {
                    r = failed(CODE_FAILED, "Wrong verify code");
                } else {
                    StubData.User joined = data.register(regPhone);
                    String udpd = java.util.Base64.getEncoder().encodeToString(gson.toJson(map("username", regPhone, "password", joined.password)).getBytes(StandardCharsets.UTF_8));
                    r = ok("udpd", udpd, "phoneNum", regPhone, "userId", joined.userId, "token", joined.token, "canInvite", 0);
                }
                break;
            default:
                return null;
        }
        return r;
    }

    @Override
    Map<String, Object> gateway(String path, Map<String, Object> p, StubData.User me) {
        Map<String, Object> r;
        switch (path) {
            case "/setting/teenager/getUserTeenagerModeInfo":
                r = code(0, "isEnable", false, "isActive", false, "isPasswordSet", false, "isDailyLimit", false, "isNightMode", false);
                break;
            default:
                return null;
        }
        return r;
    }

    Map<String, Object> accountSignIn(String up) {
        Map<String, Object> account;
        try {
            account = json(new String(java.util.Base64.getDecoder().decode(up), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return failed(CODE_FAILED, "Bad account key");
        }
        StubData.User u = data.signIn(String.valueOf(account.get("username")), String.valueOf(account.get("password")));
        if (u == null) return failed(CODE_SERVER_MESSAGE, "Wrong account or password");
        Map<String, Object> r = ok(data.profile(u));
        r.put("token", u.token);
        r.put("phoneNum", u.phone);
        r.put("money", u.money);
        return r;
    }
}
