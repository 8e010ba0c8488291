/*
 * Requests one page of an area's room list. typeId, pageIndex, start and num go to
 * HtmlRequestFormer to build the URL, and NewRoomParser reads the reply. The constructor's id
 * argument is stored as typeId. equals and hashCode add all four fields to the parent's result, so
 * requests for different pages or areas compare unequal.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.NewRoomParser;

public class ColumnProvinceReq extends HttpTaskWithErrorToast<NewRoomParser> {

	private int start;
	private int num;
	/**
	 * typeId and pageIndex are package-private, while start and num are private.
	 */
	int typeId;
	int pageIndex;

	public ColumnProvinceReq(Context context, IHttpCallback<NewRoomParser> callback, int id, int pageIndex, int start, int num) {
		super(context, callback);
		this.start = start;
		this.num = num;
		this.typeId = id;
		this.pageIndex = pageIndex;
	}

	@Override
	public NewRoomParser createParser() {
		return new NewRoomParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getAreaRoomListUrl(typeId, pageIndex, start, num);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		ColumnProvinceReq that = (ColumnProvinceReq) o;

		if (start != that.start) return false;
		if (num != that.num) return false;
		if (typeId != that.typeId) return false;
		return pageIndex == that.pageIndex;
	}

	@Override
	public int hashCode() {
		// Fields are folded in the order start, num, typeId, pageIndex, each as 31 * result +
		// value. For example, with parent hash h, start 0 and num 20, the value after two steps is
		// 31 * (31 * h) + 20.
		int result = super.hashCode();
		result = 31 * result + start;
		result = 31 * result + num;
		result = 31 * result + typeId;
		result = 31 * result + pageIndex;
		return result;
	}

	@Override
	public int getRequestType() {
		return 10002037;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
