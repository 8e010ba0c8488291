/*
 * Stand-in for the app's servers (see ApiHandler): the answers about recharge orders, the pay
 * server ("/api8": points goods and orders), money records, K-gold, payee and withdraw, props, suits and
 * nobility. Orders are placed and never paid; money only moves where a user spends what he holds,
 * and the bill StubData keeps of each user lists the gift money he was given.
 */
package com.galmeto.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers funcTag requests in api, gateway paths in gateway and "/api8" requests in payServer, all
 * from state seeded in the constructor. Each handler returns null for anything it does not serve.
 * The signed-in user comes from data.signedIn on the request's userId and token. Orders, bills and
 * verification codes live in StubData and are touched under its lock. Each Payee and each KGold is
 * locked on its own while it changes.
 */
class WalletApi extends Area {

    /** Code of a card payment that the card's operator never confirms (FillMoney3 shows it as a timeout). */
    static final long CODE_PAY_TIMEOUT = 91L;

    /** A user's K-gold (earnings that can be drawn out to an Alipay account, 100 K-gold to 1 yuan). */
    static class KGold {
        long balance;
        String zf8Account;
        long txMin = 100, txMax = 2000;
        /** Earnings (incDecType 1) and draws (0), newest first: each with its time, amount and text. */
        final List<Map<String, Object>> details = new ArrayList<>();
        /** Draw-outs applied for, newest first (state 0: processing, 1: done). */
        final List<Map<String, Object>> draws = new ArrayList<>();
    }

    /** An actor's payee account: his verified name, bank card, earnings (kBeans, 1000 to a yuan) and withdraw applications. */
    static class Payee {
        String certName, certNo;
        /** 1: name verified; the id pictures then passed (idPicStatus 2). */
        int verifyStatus;
        /** The id card pictures sent (front, back, both on one page), in review (idPicStatus 1); null: none sent. */
        String[] idPics;
        String bankName, cardNumber, bankAddr;
        long kBeans;
        /** 1: the service agreement is signed; 2: not yet. */
        int signStatus = 1;
        long shopIncome;
        final List<Map<String, Object>> withdraws = new ArrayList<>();
        final List<Map<String, Object>> cashApplies = new ArrayList<>();
    }

    /** A prop or car a user holds, in the keys of Prop. */
    static final class Held {
        final int type; // 1 prop, 5 car
        final long id;
        final String name;
        final long days;

        Held(int type, long id, String name, long days) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.days = days;
        }
    }

    /** The banks whose cards can be bound, by the first six digits of a card's number. */
    private static final Map<String, String> BANKS = Map.of("622202", "North River Bank", "621700", "East Harbor Bank");

    private final Map<Long, KGold> kGold = new LinkedHashMap<>();
    private final Map<Long, Payee> payees = new LinkedHashMap<>();
    private final Map<Long, List<Held>> held = new LinkedHashMap<>();
    /** Silver, gold and lucky id tickets by user. */
    private final Map<Long, int[]> idTickets = new LinkedHashMap<>();
    /** The mobile-points goods (paymentMode 68): product id, show money got, price in cents, points it costs. */
    private final List<Map<String, Object>> pointsGoods = new ArrayList<>();
    /** Points held by each phone at its operator, and the points orders placed (none is ever paid). */
    private final Map<String, Long> phonePoints = new LinkedHashMap<>();
    private final List<Map<String, Object>> pointsOrders = new ArrayList<>();
    /** The room backgrounds an actor can pick (in the keys of BackgroundInfo), and each actor's pick (0: the default). */
    private final List<Map<String, Object>> backgrounds = new ArrayList<>();
    private final Map<Long, Long> pickedBackground = new LinkedHashMap<>();

    WalletApi(StubServer server) {
        super(server);
        long now = System.currentTimeMillis();
        KGold viewerGold = new KGold();
        viewerGold.zf8Account = "viewer.pay@example.com";
        kGold.put(20001L, viewerGold);
        earn(data.users.get(20001L), viewerGold, data.users.get(10001L), 1800, now - 86_400_000L);
        earn(data.users.get(20001L), viewerGold, data.users.get(10003L), 1200, now - 3_600_000L);
        data.bill(data.users.get(20001L), 50, "1 Star from " + data.users.get(10001L).nickname, data.users.get(10001L), now - 7_200_000L);

        for (long id = 10001; id <= 10004; id++) {
            Payee p = new Payee();
            StubData.User actor = data.users.get(id);
            p.certName = actor.nickname + " Lee";
            p.certNo = "11010119900101" + (1000 + id % 1000);
            p.verifyStatus = 1;
            p.kBeans = 350_000L * (id - 10000);
            p.shopIncome = 35_000L;
            if (id % 2 == 1) {
                p.bankName = "North River Bank";
                p.cardNumber = "622202020011" + (6789 + id - 10001);
            }
            payees.put(id, p);
        }

        List<Held> viewerProps = new ArrayList<>();
        viewerProps.add(new Held(1, 1, "VIP", 30));
        viewerProps.add(new Held(5, 101, "Coupe", 7));
        held.put(20001L, viewerProps);
        List<Map<String, Object>> suitProps = new ArrayList<>(); // a car is propType 2 in a suit
        long suitEnd = Long.MAX_VALUE;
        for (Held h : viewerProps) {
            suitProps.add(map("propId", h.id, "propName", h.name, "propIcon", StubData.PATH_PREFIX + "prop" + h.id + ".png", "imgType", 0, "propType", h.type == 5 ? 2 : h.type));
            suitEnd = Math.min(suitEnd, now + h.days * 86_400_000L);
        }
        data.users.get(20001L).suits.add(map("suitId", 301, "suitName", "Road trip", "suitDesc", "A suit of " + suitProps.size() + " props",
                "takeEffect", 0, "suitExpireTime", suitEnd, "propList", suitProps));
        idTickets.put(20001L, new int[] {1, 0, 1});

        String[][] goods = {{"jf-100", "100", "1000", "1200"}, {"jf-500", "500", "5000", "6000"}, {"jf-1000", "1000", "10000", "12000"}};
        for (String[] g : goods) {
            pointsGoods.add(map("productId", g[0], "showMoney", Long.parseLong(g[1]), "price", Long.parseLong(g[2]), "mobile", Long.parseLong(g[3])));
        }
        phonePoints.put("13800000001", 8000L);

        String[] names = {"Starry night", "Sea breeze", "Cherry garden"};
        for (int i = 0; i < names.length; i++) {
            backgrounds.add(map("id", 41 + i, "pictureId", 41 + i, "backgroundType", 0, "checkStatus", 1, "roomSource", 1,
                    "pictureUrl", StubData.PATH_PREFIX + "background" + names[i].replace(' ', '-') + ".png",
                    "smallPictureUrl", StubData.PATH_PREFIX + "background" + names[i].replace(' ', '-') + "-small.png"));
        }
    }

    private void earn(StubData.User u, KGold g, StubData.User from, long amount, long time) {
        g.balance += amount;
        g.details.add(0, map("imgUrl", StubData.PATH_PREFIX + data.portrait(from), "describe", "Gift from " + from.nickname,
                "fromUserName", from.nickname, "time", time, "amount", amount, "incDecType", 1, "settleState", 1, "imgShowType", 1));
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10005014: // the recharge promotion: none is held
                r = ok();
                break;
            case 10005028: // an Alipay recharge order of the signed-in user (amount in cents): placed, never paid
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in")
                        : num(p.get("amount")) <= 0 ? failed(CODE_FAILED, "No amount")
                        : ok("orderInfo", data.placeOrder(me, num(p.get("amount")), "alipay"));
                break;
            case 10005026: // a UnionPay order (amount in yuan): its trade number for the UnionPay plugin
            case 409: // a China Unicom order (amount in cents): the id, the callback and the amount
            case 415: // a WeChat order (amount in cents): the request WeChat pays
            case 413: // a Payeco order (amount in cents): the order the Payeco plugin pays
                long amount = num(p.get("amount")) * (funcTag == 10005026 ? 100 : 1);
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (amount <= 0) {
                    r = failed(CODE_FAILED, "No amount");
                } else {
                    String method = funcTag == 10005026 ? "unionpay" : funcTag == 409 ? "unicom" : funcTag == 415 ? "wechat" : "payeco";
                    r = ok(orderReply(funcTag, order(me, amount, method)));
                }
                break;
            case 10005017: // a phone-card payment (payMoney in yuan): the order is placed, the card's operator never confirms it
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                } else if (num(p.get("amount")) <= 0 || p.get("cardAccount") == null || p.get("cardPwd") == null) {
                    r = failed(CODE_FAILED, "No card or amount");
                } else {
                    order(me, num(p.get("amount")) * 100, "card");
                    r = failed(CODE_PAY_TIMEOUT, "The card payment was not confirmed");
                }
                break;
            case 10005030: // the signed-in user's money, as it stands
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in") : ok("money", me.money);
                break;
            case 10005005: // the user's paid recharges between two times, a page of 10 ("pageIndex" from 1)
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in") : chargeHistory(me, p);
                break;
            case 10006063: // the user's income (sent by the income page: money settled to him) and spending (10006064: money extracted, which nothing here does) between two times, rows "start" to "offset"
            case 10006064:
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                    break;
                }
                List<Map<String, Object>> rows = bill(me, p, funcTag == 10006063 ? 1 : -1);
                r = ok("listCount", rows.size(), funcTag == 10006063 ? "incomeList" : "consumeList", rows(rows, p));
                break;
            case 10005019: // the props and cars a user (by "userId") holds
                r = ok(assets(num(p.get("userId"))));
                break;
            case 10005037: // the id tickets a user holds
                int[] t = idTickets.getOrDefault(num(p.get("userId")), new int[3]);
                r = ok("silverTicketCount", t[0], "goldTicketCount", t[1], "luckyTicketCount", t[2]);
                break;
            case 51010306: // the recharge lottery: 0 until the user has a paid recharge (none is ever paid here), 1 to draw
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in") : ok("isDraw", chargeHistory(me, p).get("chargeTotal").equals(0) ? 0 : 1);
                break;
            case 51010307: // the lottery's latest winners: no one has drawn
                r = ok("lotteryPrizeList", new ArrayList<>());
                break;
            default:
                r = payee(funcTag, p, me);
        }
        return r;
    }

    /** The order placed for the user, as StubData keeps it. */
    private Map<String, Object> order(StubData.User u, long amountCents, String method) {
        synchronized (data) {
            data.placeOrder(u, amountCents, method);
            return data.orders.get(data.orders.size() - 1);
        }
    }

    /** The fields that each way's order answer carries (TaskFactory's readers). */
    private static Map<String, Object> orderReply(long funcTag, Map<String, Object> o) {
        String id = (String) o.get("orderId");
        long cents = (Long) o.get("amount");
        switch ((int) funcTag) {
            case 10005026:
                return map("tn", "tn-" + id, "orderId", id);
            case 409:
                return map("orderId", id, "callBack", "http://pay.example/stub/unicom/notify", "amount", cents);
            case 415:
                return map("appId", "stub-wechat-app", "partnerId", "stub-partner", "prepayId", "prepay-" + id,
                        "nonceStr", Long.toHexString(id.hashCode() & 0xffffffffL), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "packageValue", "Sign=WXPay", "sign", Integer.toHexString(id.hashCode()));
            default:
                return map("sign", Integer.toHexString(id.hashCode()), "merchantId", "stub-merchant", "version", "2.0.0",
                        "tradeTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()),
                        "orderId", id, "merchantOrderId", id, "amount", String.format("%d.%02d", cents / 100, cents % 100),
                        "miscData", "", "extData", "", "notifyUrl", "http://pay.example/stub/payeco/notify");
        }
    }

    private Map<String, Object> chargeHistory(StubData.User me, Map<String, Object> p) {
        List<Object> records = new ArrayList<>();
        synchronized (data) {
            for (Map<String, Object> o : data.orders) {
                if (Boolean.TRUE.equals(o.get("paid")) && num(o.get("userId")) == me.userId) records.add(o);
            }
        }
        int page = Math.max(1, (int) num(p.get("pageIndex")));
        List<Object> shown = records.subList(Math.min(records.size(), (page - 1) * 10), Math.min(records.size(), page * 10));
        return ok("chargeTotal", records.size(), "pageTotal", (records.size() + 9) / 10, "recordList", new ArrayList<>(shown));
    }

    /** The user's bill between "startTime" and "endTime": earnings (sign 1, as they are) or spending (-1, as sums spent). */
    private List<Map<String, Object>> bill(StubData.User me, Map<String, Object> p, int sign) {
        long from = num(p.get("startTime")), to = num(p.get("endTime"));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (data) {
            for (Map<String, Object> b : me.bill) {
                long amount = num(b.get("amount")), time = num(b.get("time"));
                if ((from > 0 && time < from) || (to > 0 && time > to) || amount * sign < 0 || (sign != 0 && amount == 0)) continue;
                Map<String, Object> row = new LinkedHashMap<>(b);
                row.put("amount", sign < 0 ? -amount : amount);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Rows "start" up to "offset" (the app asks for start to start + 20). */
    private static List<Map<String, Object>> rows(List<Map<String, Object>> all, Map<String, Object> p) {
        int from = Math.max(0, (int) num(p.get("start"))), to = Math.max(from, (int) num(p.get("offset")));
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(to, all.size())));
    }

    private Map<String, Object> assets(long userId) {
        List<Object> props = new ArrayList<>(), cars = new ArrayList<>();
        long now = System.currentTimeMillis();
        long ucId = 0;
        for (Held h : held.getOrDefault(userId, new ArrayList<>())) {
            Map<String, Object> m = map("name", h.name, "leftTime", h.days * 86_400_000L, "startTime", now, "endTime", now + h.days * 86_400_000L,
                    "thumbUrl", "prop" + h.id + ".png", "smallUrl", "prop" + h.id + ".png", "validType", 1);
            if (h.type == 5) {
                m.put("carId", h.id);
                m.put("ucId", 900000 + h.id);
                if (ucId == 0) ucId = 900000 + h.id;
                cars.add(m);
            } else {
                m.put("propId", h.id);
                props.add(m);
            }
        }
        return map("pathPrefix", StubData.PATH_PREFIX, "props", map("TagCode", 0, "userPropList", props),
                "cars", map("TagCode", 0, "ucId", ucId, "CarList", cars), "tickets", map("TagCode", 0, "ticketList", new ArrayList<>()));
    }

    /** The payee answers (an actor's verified name, bank card, earnings, withdraws) and the posters of IamActor. */
    private Map<String, Object> payee(long funcTag, Map<String, Object> p, StubData.User me) {
        switch ((int) funcTag) {
            case 51010601: case 51010602: case 51010603: case 51010604: case 51010605: case 51010606: case 51010607: case 51010608: case 51010609:
                break;
            default:
                return null;
        }
        if (me == null) return failed(CODE_SERVER_MESSAGE, "Not signed in");
        Payee a = payees.get(me.userId);
        if (a == null) return funcTag == 51010601 ? null : failed(CODE_SERVER_MESSAGE, "Only actors have a payee account"); // AccountApi answers the others' identity
        synchronized (a) {
            switch ((int) funcTag) {
                case 51010601: // the actor's verified name and phone
                    return ok("userId", me.userId, "certName", a.certName, "certNo", a.certNo, "showCertNo", mask(a.certNo, 3, 4),
                            "verifyMobile", me.phone, "showVerifyMobile", me.phone == null ? null : mask(me.phone, 3, 4),
                            "verifyStatus", a.verifyStatus, "idPicStatus", a.idPics != null ? 1 : a.verifyStatus == 1 ? 2 : 0, "electronicContractStatus", a.signStatus == 1 ? 1 : 2,
                            "electronicContractUrl", "http://m.example/stub/contract?userId=" + me.userId);
                case 51010602: // the id card pictures, by their keys in the cloud storage: each must be a file stored there
                    String[] pics = {str(p.get("idPicFont")), str(p.get("idPicBack")), str(p.get("idPicCompose"))};
                    for (String key : pics) {
                        if (!data.files.containsKey(key)) return failed(CODE_FAILED, "No such picture: " + key);
                    }
                    a.idPics = pics;
                    return ok();
                case 51010603: // the bank card bound (bindBankCard 1) or none (0)
                    return ok("userId", me.userId, "bindBankCard", a.cardNumber == null ? 0 : 1, "bankname", a.bankName, "bankaddr", a.bankAddr,
                            "tailNumber", a.cardNumber == null ? null : a.cardNumber.substring(a.cardNumber.length() - 4), "payRoll", 0);
                case 51010604: // unbinds the card, with the code just sent by SMS to the actor's phone ("verifyCode")
                    String sent;
                    synchronized (data) {
                        sent = me.phone == null ? null : data.verifyCodes.get(me.phone);
                    }
                    if (a.cardNumber == null) return failed(CODE_SERVER_MESSAGE, "No bank card bound");
                    if (sent == null || !sent.equals(str(p.get("verifyCode")))) return failed(CODE_SERVER_MESSAGE, "Wrong verification code");
                    a.cardNumber = null;
                    a.bankName = null;
                    return ok();
                case 51010605: // binds a card: its number under "bankCard", then the phone and id card typed ("bankname", "bankaddr"); the bank is known by the number's first six digits
                    String number = str(p.get("bankCard")).replace(" ", ""), bank = number.length() < 6 ? null : BANKS.get(number.substring(0, 6));
                    if (!number.matches("\\d{12,19}") || bank == null) return failed(CODE_SERVER_MESSAGE, "No such bank card");
                    if (str(p.get("bankname")).isEmpty()) return failed(CODE_SERVER_MESSAGE, "No phone given for the card");
                    a.cardNumber = number;
                    a.bankName = bank;
                    return ok();
                case 51010606: // the earnings that can be withdrawn and the contract state
                    return ok("kBeans", a.kBeans, "payRoll", 0, "signStatus", a.signStatus, "clientSignStatus", 0, "showWithdraw", true,
                            "signServiceCompany", 1, "serviceCompanyId", 1403, "serviceCompanyName", "Harbor Services");
                case 51010607: // a withdraw of "withdrawAmount" yuan to the bound card
                    long yuan = num(p.get("withdrawAmount"));
                    if (a.cardNumber == null) return failed(5101060801L, "No bank card bound");
                    if (yuan <= 0 || yuan * 1000 > a.kBeans) return failed(5101060802L, "The amount is over the balance");
                    a.kBeans -= yuan * 1000;
                    String to = a.bankName + " (" + a.cardNumber.substring(a.cardNumber.length() - 4) + ")";
                    long applied = System.currentTimeMillis();
                    a.withdraws.add(0, map("withdrawId", 5551 + a.withdraws.size(), "withdrawAmount", yuan, "applyTime", applied,
                            "withdrawStatus", 3, "withdrawType", "Bank card", "withdrawAccount", to)); // 3: waiting to be paid
                    return ok();
                case 51010608: // the withdraw applications, a page ("pageIndex" from 1, "countPerPage")
                    int size = Math.max(1, (int) num(p.getOrDefault("countPerPage", 20))), from = Math.max(0, (int) num(p.get("pageIndex")) - 1) * size;
                    return ok("count", a.withdraws.size(), "withdrawList", new ArrayList<>(a.withdraws.subList(Math.min(from, a.withdraws.size()), Math.min(from + size, a.withdraws.size()))));
                case 51010609: // signs the service agreement of the company
                    a.signStatus = 1;
                    return ok("signResult", true);
                default:
                    return null;
            }
        }
    }

    private static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) return s;
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) sb.append('*');
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    @Override
    Map<String, Object> gateway(String path, Map<String, Object> p, StubData.User me) {
        Map<String, Object> r;
        switch (path) {
            case "/nobility/getUserNobilityInfo": // the signed-in user's nobility, its fields at the top
            case "/nobility/getUserNobilityState": // the same, read for its id and state (the Me tab)
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : code(0);
                if (me != null) r.putAll(data.nobility(me));
                return r;
            case "/setting/user/getUserSettingPermission": // may the user set his room ("type" 1: its background): an actor may
                if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                return code(0, "userId", me.userId, "type", num(p.get("type")), "hasPermission", num(p.get("type")) == 1 && payees.containsKey(me.userId) ? 1 : 0);
            case "/setting/user/getBackgroundList": // the room backgrounds, "num" of them from "start"
                int start = Math.max(0, (int) num(p.get("start"))), n = Math.max(1, (int) num(p.getOrDefault("num", 20)));
                Map<String, Object> picked = null;
                for (Map<String, Object> b : backgrounds) {
                    if (me != null && num(b.get("id")) == pickedBackground.getOrDefault(me.userId, 0L)) picked = b;
                }
                return code(0, "count", backgrounds.size(), "userBackgroundInfo", picked,
                        "backgroundInfoList", new ArrayList<>(backgrounds.subList(Math.min(start, backgrounds.size()), Math.min(start + n, backgrounds.size()))));
            case "/fruitApi/kMoney/getKMoneyBalance": // the signed-in user's K-money, with the K+ mall's address
                if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                return code(0, "data", map("userId", me.userId, "kcoin", me.kMoney, "extraInfo", map("mallGoToUrl", "http://m.example/stub/kmall?userId=" + me.userId)));
            case "/profileSecurity/userSuit/getUserSuit": // the suits "targetUserId" collects
                StubData.User target = data.users.get(num(p.get("targetUserId")));
                if (target == null) return code(CODE_FAILED, "message", "No such user");
                return code(0, "data", map("collectSuitList", new ArrayList<>(target.suits)));
            case "/profileSecurity/userSuit/upOrOffSuit": // the signed-in user puts on ("operation" 1, his other suits go off) or takes off his suit "suitId", with the medals of it
                if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                Map<String, Object> suit = null;
                for (Map<String, Object> s : me.suits) if (num(s.get("suitId")) == num(p.get("suitId"))) suit = s;
                if (suit == null) return code(CODE_FAILED, "message", "No such suit");
                int on = num(p.get("operation")) == 1 ? 1 : 0;
                if (on == 1) for (Map<String, Object> s : me.suits) s.put("takeEffect", 0);
                suit.put("takeEffect", on);
                List<Object> honour = new ArrayList<>(), activity = new ArrayList<>();
                for (Object o : (List<?>) suit.get("propList")) {
                    long type = num(((Map<?, ?>) o).get("propType"));
                    if (type == 103) honour.add(((Map<?, ?>) o).get("propId"));
                    if (type == 3 || type == 4) activity.add(((Map<?, ?>) o).get("propId"));
                }
                return code(0, "data", map(on == 1 ? "wearHonourMedals" : "unWearHonourMedals", honour, on == 1 ? "wearActivityMedals" : "unWearActivityMedals", activity));
            case "/userApi/user/kMoneyBill": // the signed-in user's K-money moves (the bill page's yuxiu unit): the stand-in keeps none of them, so none
                if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                return code(0, "data", map("totalCount", 0, "pageList", new ArrayList<>()));
            case "/liveshop/cashApply": // an actor draws "money" (cents) of his shop income
                if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
                Payee shop = payees.get(me.userId);
                long money = num(p.get("money"));
                if (shop == null) return code(CODE_SERVER_MESSAGE, "message", "Only actors have a shop");
                synchronized (shop) {
                    if (money <= 0 || money > shop.shopIncome) return code(60001100, "message", "The amount is over the income");
                    shop.shopIncome -= money;
                    shop.cashApplies.add(map("money", money, "time", System.currentTimeMillis()));
                }
                return code(0);
            default:
                break;
        }
        if (path.equals("/setting/user/selectBackground")) {
            if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
            long id = num(p.get("backgroundId"));
            boolean known = id == 0;
            for (Map<String, Object> b : backgrounds) known |= num(b.get("id")) == id;
            if (!known) return code(CODE_FAILED, "message", "No such background");
            pickedBackground.put(me.userId, id);
            return code(0);
        }
        if (!path.startsWith("/friend/kGold/")) return null;
        if (me == null) return code(CODE_SERVER_MESSAGE, "message", "Not signed in");
        KGold g = kGold.computeIfAbsent(me.userId, id -> new KGold());
        synchronized (g) {
            switch (path) {
                case "/friend/kGold/tx/info": // what can be drawn out, to which account, and the rules
                    return code(0, "data", map("zf8Account", g.zf8Account, "bindPhone", me.phone, "name", me.nickname,
                            "canTx", g.balance >= g.txMin ? 1 : 2, "txAmount", g.balance, "txMin", g.txMin, "txMax", g.txMax, "handFeeRate", 0,
                            "ruleDescribe", "Draw out " + g.txMin + " to " + g.txMax + " K-gold at a time, in tens; 100 K-gold is 1 yuan."));
                case "/friend/kGold/account/info":
                    return code(0, "data", map("txBalance", g.balance, "name", me.nickname, "isBindPhone", me.phone == null ? 0 : 1,
                            "isBindZf8", g.zf8Account == null ? 0 : 1, "isRealNameAuthentication", 0));
                case "/friend/kGold/bind/zf8": // binds the Alipay account the draws go to
                    String account = str(p.get("zf8Account"));
                    if (account.isEmpty()) return code(CODE_FAILED, "message", "No account");
                    g.zf8Account = account;
                    return code(0);
                case "/friend/kGold/tx": // draws "txAmount" K-gold out to the bound account: the draw is submitted and the K-gold leaves the balance
                    long tx = num(p.get("txAmount"));
                    if (g.zf8Account == null) return code(CODE_SERVER_MESSAGE, "message", "No Alipay account bound");
                    if (tx <= 0 || tx % 10 != 0 || tx < g.txMin || tx > g.txMax || tx > g.balance) {
                        return code(CODE_SERVER_MESSAGE, "message", "The amount breaks the draw rules");
                    }
                    long now = System.currentTimeMillis();
                    g.balance -= tx;
                    g.draws.add(0, map("imgUrl", StubData.PATH_PREFIX + "alipay.png", "describe", "To " + g.zf8Account, "amount", tx / 100f, "time", now, "state", 0));
                    g.details.add(0, map("imgUrl", StubData.PATH_PREFIX + "alipay.png", "describe", "Drawn out", "fromUserName", null, "time", now,
                            "amount", tx, "incDecType", 0, "settleState", 1, "imgShowType", 1));
                    return code(0);
                case "/friend/kGold/tx/record/list": // the draws, a page ("pageIndex" from 1, "pageSize")
                    return code(0, "data", map("list", page(g.draws, (int) num(p.get("pageIndex")), (int) num(p.getOrDefault("pageSize", 20)))));
                case "/friend/kGold/detail/list": // earnings and draws, "count" of them, with the whole totals of each day (a day split across pages keeps one header): the newest, or the page after the one whose first row is at "startTime"
                    int count = (int) Math.max(1, num(p.getOrDefault("count", 20))), from = 0;
                    long first = num(p.get("startTime"));
                    if (first > 0) {
                        while (from < g.details.size() && num(g.details.get(from).get("time")) > first) from++;
                        from += count;
                    }
                    List<Map<String, Object>> list = new ArrayList<>(g.details.subList(Math.min(from, g.details.size()), Math.min(from + count, g.details.size())));
                    return code(0, "data", map("list", list, "dayAggregateList", days(g.details)));
                default:
                    return null;
            }
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int pageIndex, int size) {
        int s = Math.max(1, size), from = Math.max(0, pageIndex - 1) * s;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + s, all.size())));
    }

    /** Each day's totals in and out of the records, by the day's start. */
    private static List<Map<String, Object>> days(List<Map<String, Object>> records) {
        Map<Long, long[]> byDay = new LinkedHashMap<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (Map<String, Object> d : records) {
            c.setTimeInMillis(num(d.get("time")));
            c.set(java.util.Calendar.HOUR_OF_DAY, 0);
            c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0);
            c.set(java.util.Calendar.MILLISECOND, 0);
            long[] t = byDay.computeIfAbsent(c.getTimeInMillis(), k -> new long[2]);
            t[num(d.get("incDecType")) == 0 ? 1 : 0] += num(d.get("amount"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : byDay.entrySet()) list.add(map("time", e.getKey(), "totalIn", e.getValue()[0], "totalOut", e.getValue()[1]));
        return list;
    }

    /**
     * The pay server ("/api8..."), its request's JSON in "parameter" or "params": the mobile-points
     * goods (10005073), the points orders (10005076), the points service's SMS code and check
     * (10005075) and a points order (10005901), which is placed and never paid. Anything else
     * it is asked is a payment, and nothing is ever paid here.
     */
    Map<String, Object> payServer(String path, Map<String, String> query, String body) {
        String param = query.containsKey("parameter") ? query.get("parameter") : query.get("params");
        if (param == null && body.startsWith("{")) param = body;
        Map<String, Object> p = param == null ? new LinkedHashMap<>() : json(param);
        long funcTag = num(p.get("FuncTag"));
        StubData.User me = data.signedIn(num(p.get("userId")), (String) p.get("token"));
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10005073:
                r = ok("skuList", pointsGoods);
                break;
            case 10005076: // the user's points orders in "state" (1: paid), 10 a page
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                    break;
                }
                List<Map<String, Object>> mine = new ArrayList<>();
                synchronized (pointsOrders) {
                    for (Map<String, Object> o : pointsOrders) {
                        if (num(o.get("userId")) == me.userId && (!p.containsKey("state") || num(o.get("state")) == num(p.get("state")))) mine.add(o);
                    }
                }
                r = ok("chargeTotal", mine.size(), "pageTotal", (mine.size() + 9) / 10, "recordList", page(mine, (int) num(p.get("pageIndex")), 10));
                break;
            case 10005075: // "params" 1: send a code by SMS to "mobile"; 2: check its "smsCode" and give the points the phone holds
                r = me == null ? failed(CODE_SERVER_MESSAGE, "Not signed in") : pointsCode(p);
                break;
            case 10005901: // a points order of "productId": placed, paid on the operator's checkout page (not served here)
                if (me == null) {
                    r = failed(CODE_SERVER_MESSAGE, "Not signed in");
                    break;
                }
                Map<String, Object> goods = null;
                for (Map<String, Object> g : pointsGoods) if (g.get("productId").equals(p.get("productId"))) goods = g;
                if (goods == null) {
                    r = ok("code", "1", "message", "No such goods");
                    break;
                }
                if (!("verify-" + str(p.get("mobile"))).equals(str(p.get("verify")))) { // the phone's SMS check gave that token
                    r = ok("code", "1", "message", "The phone is not verified");
                    break;
                }
                String id;
                synchronized (pointsOrders) {
                    id = "stub-points-" + (pointsOrders.size() + 1);
                    pointsOrders.add(0, map("orderId", id, "userId", me.userId, "showmoney", goods.get("showMoney"), "miMoney", goods.get("price"),
                            "mobile", num(p.get("mobile")), "rechargeTime", System.currentTimeMillis(), "state", 0));
                }
                r = ok("code", "0", "checkout", "http://pay.example/stub/points/checkout?orderId=" + id);
                break;
            default:
                r = failed(CODE_SERVER_MESSAGE, "Payment is not available here: nothing was paid");
        }
        server.note("pay " + path + " FuncTag " + funcTag + " -> " + r.get("TagCode"));
        return r;
    }

    private Map<String, Object> pointsCode(Map<String, Object> p) {
        String phone = str(p.get("mobile"));
        if (!phone.matches("\\d{11}")) return ok("code", "1", "message", "Not a phone number");
        if (num(p.get("params")) == 1) {
            String code;
            synchronized (data) {
                code = String.format("%06d", (phone.hashCode() & 0x7fffffff) % 1_000_000);
                data.verifyCodes.put(phone, code);
            }
            return ok("code", "0");
        }
        String sent;
        synchronized (data) {
            sent = data.verifyCodes.get(phone);
        }
        if (sent == null || !sent.equals(str(p.get("smsCode")))) return ok("code", "1", "message", "The code is wrong");
        return ok("code", "0", "result", map("verify", "verify-" + phone, "score", phonePoints.getOrDefault(phone, 0L)));
    }
}
