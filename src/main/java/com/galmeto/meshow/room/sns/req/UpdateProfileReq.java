/*
 * Sends a profile update through the older HttpTaskWithErrorToast API, with
 * HtmlRequestFormer.getUserUpdateUrl building the whole URL from the profile. When the reply
 * arrives, the parser's onResult pushes the nickname and sex into the KKService that the Router
 * looks up.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * Uses the raw HttpTaskWithErrorToast type; the profile is the one the request is made with.
 */
public class UpdateProfileReq extends HttpTaskWithErrorToast {

	private UserProfile profile;

	public UpdateProfileReq(Context context, UserProfile profile, IHttpCallback callback) {
		super(context, callback);
		this.profile = profile;
	}
	
	@Override
	public String buildUrl() {
		// Without a session token (not signed in) the URL is null, so no request is built.
		if (MeshowSetting.getInstance().getSessionToken() != null)
			return HtmlRequestFormer.getUserUpdateUrl(profile);
		else
			return null;
	}
	
	@Override
	public Parser createParser() {
		Parser parser = new RcParser() {
			// Runs with the reply's result code. Code 0 pushes the profile's nickname and sex, and
			// 30001047 keeps the nickname stored in MeshowSetting but still pushes the new sex.
			// Any other code changes nothing.
			@Override
			protected void onResult(long rc) {
				KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
				// With no KKService registered in the Router, the account update is skipped
				// without any error.
				if (kkService == null)
					return;
				if (rc == 0) {
					kkService.updateAccount(profile.getNickName(), profile.getSex());
				} else if (rc == 30001047) {
					kkService.updateAccount(MeshowSetting.getInstance().getNickName(), profile.getSex());
				}
			}
		};
		parser.putExtra("profile", profile);
		return parser;
	}
	
	
	@Override
	public int getRequestType() {
		return 10005002;
	}
	
	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
