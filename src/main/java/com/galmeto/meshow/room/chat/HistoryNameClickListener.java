package com.galmeto.meshow.room.chat;

import com.galmeto.kkcommon.room.flyway.NameClickListener;

/**
 * The name listener of the history screen's messages.
 */
class HistoryNameClickListener implements NameClickListener {
}
