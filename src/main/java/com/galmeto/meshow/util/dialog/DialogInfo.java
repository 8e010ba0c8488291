/*
 * An immutable value for NotificationHelper: a status-bar notice uses all three fields, and a
 * dialog uses the title and the content.
 */
package com.galmeto.meshow.util.dialog;

/**
 * One notice of the room: its text, its title and the short line a status-bar notice shows.
 */
public class DialogInfo {

    public final String content;
    public final String title;
    public final String ticker;

    public DialogInfo(String content, String title, String ticker) {
        this.content = content;
        this.title = title;
        this.ticker = ticker;
    }
}
