/*
 * Builds a request whose URL HtmlRequestFormer forms from id alone, with the reply parsed by
 * AddPraiseParser; one constructor takes a callback and one does not. equals and hashCode add id
 * to the base versions, so requests with the same id and equal base state compare and hash alike.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;

public class AddPraiseReq extends HttpTaskWithErrorToast {

	long id;

	public AddPraiseReq(Context context, long id, IHttpCallback<AddPraiseParser> httpCallback) {
		super(context, httpCallback);
		this.id = id;
	}

	public AddPraiseReq(Context context, long id) {
		super(context);
		this.id = id;
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getCommentDeleteUrl(id);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		AddPraiseReq that = (AddPraiseReq) o;

		return id == that.id;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// The result is 31 times the base result plus the folded id; for id 5 and a base hash of 1
		// that gives 31 + 5 = 36.
		result = 31 * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public Parser createParser() {
		return new AddPraiseParser();
	}

	@Override
	public int getRequestType() {
		return 20006019;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
