/*
 * Requests channel information from /config/getAgoraInfo on the new HTTP server. It sends roomId,
 * roomSource and useEngineType as annotated parameters and parses the reply with ChannelIdParser.
 * Whether the reply may be cached is decided per request from roomSource. Equality and hash code
 * compare roomId and roomSource on top of the base class state, so two requests that differ only
 * in useEngineType compare equal.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ChannelIdParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.RequestCache;

public class GetChannelIdReq extends HttpTaskV2ErrorToast<ChannelIdParser> {
	@HttpParam
	public long roomId;
	@HttpParam
	public int roomSource;
	@HttpParam
	public int useEngineType;

	@Override
	public boolean isCacheable() {
		//声网的roomSource是18：清除该接口已有的缓存，并且这次请求不使用缓存
		if (roomSource == 18){
			// This runs as a side effect of every isCacheable call with source 18. It drops any
			// cached reply stored under the endpoint path, and the request then goes out uncached.
			RequestCache.INSTANCE.removeBySubKey("/config/getAgoraInfo");
			return false;
		}else {
			return true;
		}
	}

	@Override
	public ChannelIdParser createParser() {
		return new ChannelIdParser();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		GetChannelIdReq that = (GetChannelIdReq) o;
		if (roomId != that.roomId) return false;
		return roomSource == that.roomSource;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Folds the 64-bit id into an int by xoring its high and low halves. For roomId 5 the high
		// half is 0, so this gives 5.
		result = 31 * result + (int) (roomId ^ (roomId >>> 32));
		result = 31 * result + roomSource;
		return result;
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}

	@Override
	public int getRequestFlags() {
		return 16;
	}

	@Override
	protected String getOverrideDesc() {
		return "/config/getAgoraInfo";
	}

	@Override
	public boolean needSignature() {
		return true;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
