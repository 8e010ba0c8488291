/*
 * Requests one page of a column's room list. buildUrl passes typeId, start, num, cdnState, a fixed
 * true, extraFlag and sortType to HtmlRequestFormer, and RoomParser reads the reply. Four
 * constructors cover each mix of having or not having a Context and extraFlag. Equality and
 * hashing combine the parent's result with start, num, typeId and cdnState.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.ColumnItem;

public class ColumnDataReq extends HttpTaskWithErrorToast<RoomParser> {

	private int typeId;
	private int start;
	private int num;
	private ColumnItem.cdnState cdnState;
	private int sortType;
	/**
	 * Stays 0 unless one of the constructors that take extraFlag sets it.
	 */
	private int extraFlag;

	public ColumnDataReq(IHttpCallback<RoomParser> callback, int typeId, ColumnItem.cdnState cdnState, int start, int num) {
		super(callback);
		this.typeId = typeId;
		this.cdnState = cdnState;
		this.start = start;
		this.num = num;
	}

	@Override
	public RoomParser createParser() {
		return new RoomParser();
	}

	@Override
	public String buildUrl() {
		// Example: built with typeId 5, start 0 and num 20 through a constructor without
		// extraFlag, this call gets extraFlag 0.
		return HtmlRequestFormer.getColumnListUrl(typeId, start, num, cdnState, true, extraFlag, sortType);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		ColumnDataReq that = (ColumnDataReq) o;

		if (start != that.start) return false;
		if (num != that.num) return false;
		if (typeId != that.typeId) return false;
		return cdnState == that.cdnState;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, on top of the parent's hash, so requests that are
		// equal also hash alike.
		int result = super.hashCode();
		result = 31 * result + start;
		result = 31 * result + num;
		result = 31 * result + typeId;
		result = 31 * result + (cdnState != null ? cdnState.hashCode() : 0);
		return result;
	}

	/**
	 * Same as the first constructor, but the Context is also handed to the parent.
	 */
	public ColumnDataReq(Context context, IHttpCallback<RoomParser> callback, int typeId, ColumnItem.cdnState cdnState, int start, int num) {
		super(context, callback);
		this.typeId = typeId;
		this.cdnState = cdnState;
		this.start = start;
		this.num = num;
	}

	/**
	 * The only difference from the first constructor is that extraFlag is also set, which then
	 * reaches buildUrl.
	 */
	public ColumnDataReq(IHttpCallback<RoomParser> callback, int typeId, ColumnItem.cdnState cdnState, int start, int num, int extraFlag) {
		super(callback);
		this.typeId = typeId;
		this.cdnState = cdnState;
		this.start = start;
		this.num = num;
		this.extraFlag = extraFlag;
	}

	public ColumnDataReq(Context context, IHttpCallback<RoomParser> callback, int typeId, ColumnItem.cdnState cdnState, int start, int num, int extraFlag) {
		super(context, callback);
		this.typeId = typeId;
		this.cdnState = cdnState;
		this.start = start;
		this.num = num;
		this.extraFlag = extraFlag;
	}

	@Override
	public int getRequestType() {
		return 20010302;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
