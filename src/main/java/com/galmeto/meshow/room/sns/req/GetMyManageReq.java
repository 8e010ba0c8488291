/*
 * Requests a room list page chosen by manageType: buildUrl hands the type to HtmlRequestFormer, a
 * RoomParser reads the reply, and the task builds on the error-toast base task. equals and
 * hashCode cover manageType together with the base task's state, so both must change together if a
 * field is added.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetMyManageReq extends HttpTaskWithErrorToast<RoomParser>{
	private int manageType;
	
	public GetMyManageReq(int manageType, IHttpCallback<RoomParser> callback) {
		super(callback);
		this.manageType = manageType;
	}

	@Override
	public RoomParser createParser() {
		return  new RoomParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getRoomPageUrl(manageType);
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		GetMyManageReq that = (GetMyManageReq) o;

		return manageType == that.manageType;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// With manageType 2 and a base hash h this yields 31h + 2.
		result = 31 * result + manageType;
		return result;
	}

	@Override
    public int getRequestType() {
        return 10003012;
    }

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
