/*
 * Maps a request's result code to a string resource. -1, the code HttpTask sends when no answer
 * came, gets the network-failure text, and every other code gets the generic request-failure text.
 */
package com.galmeto.meshow.net;

import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.meshow.R;

/**
 * Texts for the result codes of the app's requests.
 */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    /** The string resource shown for a failed request. */
    public static int getMessageId(int code) {
        return code == -1 ? R.string.kk_room_network_failed : R.string.kk_room_request_failed;
    }

    public static String getErrorMessage(int code) {
        return ErrorCode.getErrorMessage(code);
    }
}
