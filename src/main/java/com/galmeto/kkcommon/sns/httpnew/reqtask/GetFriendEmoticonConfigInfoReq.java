/*
 * Fetches friend emoticon configuration from /config/getFriendEmoticonConfigInfo on the new HTTP
 * server with no parameters of its own, and parses it with GetFriendEmoticonConfigInfoParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.GetFriendEmoticonConfigInfoParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetFriendEmoticonConfigInfoReq extends HttpTaskV2ErrorToast<GetFriendEmoticonConfigInfoParser> {


	@Override
	public GetFriendEmoticonConfigInfoParser createParser() {
		return new GetFriendEmoticonConfigInfoParser();
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}

	@Override
	protected String getOverrideDesc() {
		return "/config/getFriendEmoticonConfigInfo";
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}

}
