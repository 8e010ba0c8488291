/*
 * Fetches a user's id-ticket counts by user id and, once the response is parsed into
 * IdTicketCount, rebuilds its propList from the three count fields so callers get a single list of
 * Prop entries. The user id is this task's only state, and it joins the base task's comparison in
 * equals and hashCode.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.IdTicketCount;
import com.galmeto.meshow.room.struct.Prop;

import java.util.ArrayList;

public class ViewIdTicketReq  extends HttpTaskWithErrorToast<ObjectValueParser<IdTicketCount>> {
	private final long userId;

	public ViewIdTicketReq(Context ctx, long userId, IHttpCallback<ObjectValueParser<IdTicketCount>> callback) {
		super(ctx, callback);
		this.userId = userId;
	}

	@Override
	public int getRequestType() {
		return 10005037;
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getUserPropsUrl(userId);
	}

	@Override
	public ObjectValueParser<IdTicketCount> createParser() {
		return new ObjectValueParser<IdTicketCount>() {
			@Override
			protected void onParsed(IdTicketCount object) {
				// propList is always replaced with a new list, so any list from the response is
				// discarded; a null result is left untouched.
				if (null != object) {
					object.propList = new ArrayList<>();
					// Each count adds one entry only when it is positive, in the fixed order
					// lucky, gold, silver; for example counts 0, 2, 5 give two entries, id 2 with
					// count 2 and then id 3 with count 5.
					if (object.luckyTicketCount > 0) {
						Prop mProp = new Prop(6);
						mProp.idTicketId = 1;
						mProp.idTicketCount = object.luckyTicketCount;
						object.propList.add(mProp);
					}

					if (object.goldTicketCount > 0) {
						Prop mProp = new Prop(7);
						mProp.idTicketId = 2;
						mProp.idTicketCount = object.goldTicketCount;
						object.propList.add(mProp);
					}

					if (object.silverTicketCount > 0) {
						Prop mProp = new Prop(7);
						mProp.idTicketId = 3;
						mProp.idTicketCount = object.silverTicketCount;
						object.propList.add(mProp);
					}
				}
			}
		};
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

		ViewIdTicketReq that = (ViewIdTicketReq) o;

		return userId == that.userId;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Folds the 64-bit id into an int by xoring its high and low halves, matching equals,
		// which compares userId.
		result = 31 * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

}
