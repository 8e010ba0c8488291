/*
 * Builds a paged request for a user's list: buildUrl passes this task's request type, the user id
 * and the page index to HtmlRequestFormer, and a RoomParser reads the reply. equals and hashCode
 * use both fields on top of the base task's state, so tasks for the same user and page match.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetMyFollowsReq extends HttpTask<RoomParser> {
	private long userId;
	private int pageIndex;
	
	public GetMyFollowsReq(long userId, int pageIndex, IHttpCallback<RoomParser> callback) {
		super(callback);
		this.userId = userId;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public RoomParser createParser() {
		return new RoomParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getTypedListUrl(getRequestType(), userId, pageIndex);
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		GetMyFollowsReq that = (GetMyFollowsReq) o;

		if (userId != that.userId) return false;
		return pageIndex == that.pageIndex;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// XOR of the id's two halves; for userId 2^32+1 that gives 2^32, which casts to the int 0.
		result = 31 * result + (int) (userId ^ (userId >>> 32));
		result = 31 * result + pageIndex;
		return result;
	}

	@Override
	public int getRequestType() {
		return 10003003;
	}
	
}
