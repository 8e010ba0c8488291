/*
 * Forwards a successful config-by-key reply to the manager. The value list is posted as message 6
 * to the manager's main-looper handler, which flags, prunes and downloads the matching png files.
 */
package com.galmeto.kkcommon.util;

import android.os.Message;

import com.galmeto.kkcommon.sns.http.parser.GetConfigInfoByKeyParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.DateConfigInfo;
import com.galmeto.kkcommon.struct.DateConfigValueInfo;

import java.util.ArrayList;

class DateConfigCallback implements IHttpCallback<Parser> {
    /**
     * Must be set before a reply arrives, because onResponse uses it without a null check.
     */
    DownloadAndZipManager manager;
	@Override
	public void onResponse(Parser parser) throws Exception {
		if(parser instanceof GetConfigInfoByKeyParser){
			if(parser.isSuccess()){
				DateConfigInfo configInfo = ((GetConfigInfoByKeyParser) parser).configInfo;
				
				if(configInfo != null) {
					ArrayList<DateConfigValueInfo> configValueInfos = configInfo.valueList;
					Message fmsg = new Message();
					fmsg.what = 6;
					fmsg.obj  = configValueInfos;

					manager.handler.sendMessage(fmsg);
				}
			}
		}

	}
}
