/*
 * Loads a user's profile detail by user id without a callback. After parsing, it caches the
 * profile through MeshowSetting when it belongs to the signed-in user. forceRefresh is not read
 * when the URL is built; it only distinguishes requests in equals and hashCode, together with the
 * boxed userId.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.UserProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class ViewNameCardReq extends HttpTaskWithErrorToast<UserProfileParser> {
	private boolean forceRefresh;
	private Long userId;

	public ViewNameCardReq(Context ctx, Long userId, boolean forceRefresh) {
		super(ctx);
		this.forceRefresh = forceRefresh;
		this.userId = userId;
	}

	@Override
	public int getRequestType() {
		return 10005001;
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getUserDetailUrl(this.userId);
	}

	@Override
	public UserProfileParser createParser() {
		return new UserProfileParser(false) {
			@Override
			protected void onProfileParsed(NameCardInfo object) {
				// A null profile, or one for another user, is parsed but not saved.
				if (object != null) {
					// 缓存信息
					if (MeshowSetting.getInstance().isMySelf(object.getUserId())) {
						Log.logTaskMessage(ViewNameCardReq.this.tag, "====0723 ViewNameCardReq afterParse saveMyProfile");
						MeshowSetting.getInstance().saveMyProfile(object);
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

		ViewNameCardReq that = (ViewNameCardReq) o;

		if (forceRefresh != that.forceRefresh) return false;
		// userId is a boxed Long, so equality is null-aware: two requests with null ids match.
		return userId != null ? userId.equals(that.userId) : that.userId == null;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// A null id contributes 0, and forceRefresh contributes 1 or 0, keeping hashCode
		// consistent with equals.
		result = 31 * result + (userId != null ? userId.hashCode() : 0);
		result = 31 * result + (forceRefresh ? 1 : 0);
		return result;
	}
}
