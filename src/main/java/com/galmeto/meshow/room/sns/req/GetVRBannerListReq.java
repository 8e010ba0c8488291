/*
 * Requests a banner list. The constructor keeps the callback and two ints, buildUrl passes
 * position and bannerType to HtmlRequestFormer.getBannerUrl, and replies go to a fresh
 * BannerListParser. The class extends the raw HttpTask type, so its parser is typed only as
 * Parser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetVRBannerListReq extends HttpTask {


	private int position;
	/**
	 * Assigned by the constructor from its bannerType argument.
	 */
	private int bannerType;

	public GetVRBannerListReq(IHttpCallback<BannerListParser> httpCallback, int from, int bannerType) {
		super(httpCallback);
		// The from argument is stored as position; the bannerType argument is stored as bannerType.
		this.position = from;
		this.bannerType = bannerType;
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getBannerUrl(position, bannerType);
	}

	/**
	 * Class-wide ints, set to 3 and 0 when the class loads, that every instance and caller shares.
	 */
	public static int defaultBannerType = 3;
	public static int cachedBannerType = 0;


	@Override
	public boolean isDebugOnly() {
		return true;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		GetVRBannerListReq that = (GetVRBannerListReq) o;

		// Beyond super.equals, only position decides equality, matching the single field that
		// hashCode mixes in.
		return position == that.position;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + position;
		return result;
	}

	@Override
	public Parser createParser() {
		return new BannerListParser();
	}

	@Override
	public int getRequestType() {
		return 50002002;
	}
}
