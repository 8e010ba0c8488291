/*
 * Posts a successful friend emoticon reply's emoji list to the manager's handler as message 7,
 * which flags, prunes and downloads the emoji zips.
 */
package com.galmeto.kkcommon.util;

import android.os.Message;

import com.galmeto.kkcommon.sns.http.parser.GetFriendEmoticonConfigInfoParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.DateEmoji;

import java.util.ArrayList;

class FriendEmoticonCallback implements IHttpCallback<GetFriendEmoticonConfigInfoParser> {
    /**
     * Must be assigned before a reply arrives; it is used without a null check.
     */
    DownloadAndZipManager manager;
	@Override
	public void onResponse(GetFriendEmoticonConfigInfoParser parser) throws Exception {
		
		if(parser.isSuccess()) {
			ArrayList<DateEmoji> emojis = parser.emoticons;
			
			Message fmsg = new Message();
			fmsg.what = 7;
			fmsg.obj  = emojis;

			manager.handler.sendMessage(fmsg);
		}
	}
}
