/*
 * Requests the waiting rob list as a V2 task. It sends to the HTTP_SERVER_SG server under a fixed
 * path, with request flags 16, and parses the reply into WaitSongRobData. The error table holds
 * the base errors plus the song-rob errors.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.WaitSongRobData;

public class WaitingRobListReq extends HttpTaskV2ErrorToast<ObjectValueParser<WaitSongRobData>> {

	public WaitingRobListReq() {
	}

	@Override
	public ObjectValueParser<WaitSongRobData> createParser() {
		return new ObjectValueParser<WaitSongRobData>() {
		};
	}

	@Override
	public void buildErrors(HttpTask.ErrorBuilder eb) {
		// The base errors are registered first and the song-rob errors are added after them.
		super.buildErrors(eb);
		ErrorFactoryV2.addSongRobErrors(eb);
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
	}

	@Override
	public int getRequestFlags() {
		return 16;
	}

	@Override
	protected String getOverrideDesc() {
		return "/sortlive/sortlive/waitingRobList";
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
