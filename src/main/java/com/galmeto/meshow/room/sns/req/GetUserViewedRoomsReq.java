/*
 * Describes one HTTP request that looks up rooms for a given user. The user id captured at
 * construction is its only input, buildUrl turns it into the address through
 * HtmlRequestFormer.getUsersBatchUrl, and each reply is read by a new RoomParser.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 查询用户看过的房间列表
 *
 */
public class GetUserViewedRoomsReq extends HttpTask<RoomParser> {

	private String userId;
	
	public GetUserViewedRoomsReq(Context context, String userId,IHttpCallback<RoomParser> httpCallback) {
		super(context, httpCallback);
		this.userId = userId;
	}

	/**
	 * Same as the other constructor but without a Context, so only the callback reaches the base
	 * class.
	 */
	public GetUserViewedRoomsReq(String userId, IHttpCallback<RoomParser> httpCallback) {
		super(httpCallback);
		this.userId = userId;
	}

	@Override
	public int getRequestType() {
		return 10002033;
	}

	@Override
	public RoomParser createParser() {
		 return new RoomParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getUsersBatchUrl(userId);
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		GetUserViewedRoomsReq that = (GetUserViewedRoomsReq) o;

		// Null-safe match on userId: two requests with null ids are equal, while a null id and a
		// set id are not.
		return userId != null ? userId.equals(that.userId) : that.userId == null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Standard 31-multiplier mix; a null userId adds 0, which keeps hashCode in step with
		// equals.
		result = 31 * result + (userId != null ? userId.hashCode() : 0);
		return result;
	}
}
