/*
 * Turns server text that may hold HTML into styled text; null becomes empty.
 */
package com.galmeto.meshow.room.chat.txt2html;

import android.text.Html;

/**
 * Turns a server text that may hold HTML markup into styled text for a dialog.
 */
public final class HtmlConverter {

    private HtmlConverter() {
    }

    public static CharSequence convert(String content) {
        // Null gives an empty string rather than a null result.
        return content == null ? "" : Html.fromHtml(content);
    }
}
