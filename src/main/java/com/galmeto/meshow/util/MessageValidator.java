/*
 * Holds a trimmed link and a type bit mask. getUrl turns the link into an http(s) address, and
 * validate parses that address and checks its host suffix against the shop chosen by the first
 * matching bit. getFallbackUrl returns the same address as getUrl.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A shop link of the room's notice: checks that it is an address of the shop its type names
 * (1 << 9 taobao, 1 << 10 tmall, 1 << 11 weidian; any other type takes any web address) and gives
 * the address to open.
 */
public class MessageValidator {

    public static final int TYPE_TAOBAO = 1 << 9;
    public static final int TYPE_TMALL = 1 << 10;
    public static final int TYPE_WEIDIAN = 1 << 11;

    private final String link;
    private final int type;

    public MessageValidator(Context context, String link, int type) {
        // Null becomes "", so no method needs a null check; an empty link stays empty and never
        // validates.
        this.link = link == null ? "" : link.trim();
        this.type = type;
    }

    /** True when the link is a web address of the shop of its type. */
    public boolean validate() {
        String host = Uri.parse(getUrl()).getHost();
        // A missing host or one without a dot, such as from an empty link or "localhost", fails
        // for every type.
        if (TextUtils.isEmpty(host) || !host.contains(".")) {
            return false;
        }
        // Lower-casing makes the suffix test ignore case.
        host = host.toLowerCase();
        // The bits are tested in this order, so a type with several bits set is checked against
        // the first matching shop only.
        if ((type & TYPE_TAOBAO) != 0) {
            return host.endsWith("taobao.com") || host.endsWith("tb.cn");
        }
        if ((type & TYPE_TMALL) != 0) {
            return host.endsWith("tmall.com");
        }
        if ((type & TYPE_WEIDIAN) != 0) {
            return host.endsWith("weidian.com") || host.endsWith("koudai.com");
        }
        // A type with none of the three bits accepts any host that has a dot.
        return true;
    }

    /** The link as a web address: one without a scheme gets http. */
    public String getUrl() {
        if (link.startsWith("http://") || link.startsWith("https://") || link.isEmpty()) {
            return link;
        }
        return "http://" + link;
    }

    /** The address to open in a browser when no shop app takes the link. */
    public String getFallbackUrl() {
        return getUrl();
    }
}
