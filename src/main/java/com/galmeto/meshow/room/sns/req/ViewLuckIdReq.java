/*
 * Fetches a user's virtual ids by user id and normalizes them after parsing. The parser marks the
 * current id and every listed id as type 3 and maps each one's isEnable flag to a propState.
 * Equality and hashing combine the base task's result with the user id.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.UserVirtualIds;

import java.util.ArrayList;

public class ViewLuckIdReq extends HttpTaskWithErrorToast<ObjectValueParser<UserVirtualIds>> {
	private final long userId;

	public ViewLuckIdReq(Context ctx, long userId, IHttpCallback<ObjectValueParser<UserVirtualIds>> callback) {
		super(ctx, callback);
		this.userId = userId;
	}

	@Override
	public int getRequestType() {
		return 10005052;
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getUserInfoUrl(userId);
	}

	@Override
	public ObjectValueParser<UserVirtualIds> createParser() {
		return new ObjectValueParser<UserVirtualIds>() {
			@Override
			protected void onParsed(UserVirtualIds object) {
				if (null != object) {
					// The mapping is isEnable 1 to propState 2, 2 to 1, and any other value to 0;
					// for example an id with isEnable 2 ends with propState 1.
					if (null != object.validId) {
						object.validId.type = 3;
						if (object.validId.isEnable == 1) {
							object.validId.propState = 2;
						} else if (object.validId.isEnable == 2) {
							object.validId.propState = 1;
						} else {
							object.validId.propState = 0;
						}
					}

					ArrayList<Prop> idList = object.idList;
					// A null or empty idList is skipped, and null entries in it are passed over,
					// so only non-null Props are changed; the same isEnable mapping as above is
					// applied to each one.
					if (null != idList && idList.size() > 0) {
						for (Prop mProp : object.idList) {
							if (null != mProp) {
								mProp.type = 3;
								if (mProp.isEnable == 1) {
									mProp.propState = 2;
								} else if (mProp.isEnable == 2) {
									mProp.propState = 1;
								} else {
									mProp.propState = 0;
								}
							}
						}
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

		ViewLuckIdReq that = (ViewLuckIdReq) o;

		return userId == that.userId;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Folds the long id into 32 bits by xoring its upper and lower halves so that equal
		// userIds hash alike.
		result = 31 * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

}
