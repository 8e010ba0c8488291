/*
 * Requests the gift wall scroll-bar data for one actor from /actorApi/giftWall/giftWallScrollBar
 * and wraps it in a DataValueParser of GiftWallTopInfo. getServerUrl is not overridden, so the
 * server is whatever the base class chooses.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.GiftWallTopInfo;

public class GetTopGiftWallInfoReq extends HttpTaskV2ErrorToast<DataValueParser<GiftWallTopInfo>> {

	/**
	 * A public field that callers assign directly before sending; it defaults to 0.
	 */
	@HttpParam
	public long actorId;
	public GetTopGiftWallInfoReq(){
		super();
	}

	@Override
	public DataValueParser<GiftWallTopInfo> createParser() {
		// The anonymous subclass keeps GiftWallTopInfo recorded as the type argument.
		return new DataValueParser<GiftWallTopInfo>() {};
	}

	@Override
	protected String getOverrideDesc() {
		return "/actorApi/giftWall/giftWallScrollBar";
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
