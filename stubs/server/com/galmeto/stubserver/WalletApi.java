/*
 * Stand-in for the app's servers (see ApiHandler): the answers about recharge, pay and nobility.
 */
package com.galmeto.stubserver;

import java.util.Map;

class WalletApi extends Area {

    WalletApi(StubServer server) {
        super(server);
    }

    @Override
    Map<String, Object> api(long funcTag, Map<String, Object> p) {
        Map<String, Object> r;
        switch ((int) funcTag) {
            case 10005028: // an Alipay recharge order of the signed-in user (amount in cents): placed, never paid
                StubData.User payer = data.signedIn(num(p.get("userId")), (String) p.get("token"));
                r = payer == null ? failed(CODE_SERVER_MESSAGE, "Not signed in")
                        : num(p.get("amount")) <= 0 ? failed(CODE_FAILED, "No amount")
                        : ok("orderInfo", data.placeOrder(payer, num(p.get("amount")), "alipay"));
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
            case "/nobility/getUserNobilityInfo": // the signed-in user's nobility, its fields at the top
                r = me == null ? code(CODE_SERVER_MESSAGE, "message", "Not signed in") : code(0);
                if (me != null) r.putAll(data.nobility(me));
                break;
            default:
                return null;
        }
        return r;
    }

    /** The pay server ("/api8..."): nothing is ever paid. */
    Map<String, Object> payServer(String path, Map<String, String> query, String body) {
        server.note("pay " + path);
        return failed(CODE_SERVER_MESSAGE, "Payment is not available here: nothing was paid");
    }
}
