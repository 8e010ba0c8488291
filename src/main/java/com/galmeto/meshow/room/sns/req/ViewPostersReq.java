/*
 * Fetches the poster resource list, which needs no user id, and after parsing records how many
 * posters arrived and sorts them. Results go to the listener passed in at construction.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.Poster;
import com.galmeto.meshow.room.struct.UserPosters;

import java.util.ArrayList;
import java.util.Collections;

public class ViewPostersReq extends HttpTaskWithErrorToast<ObjectValueParser<UserPosters>> {
	public ViewPostersReq(Context context, IHttpCallback<ObjectValueParser<UserPosters>> listener) {
		super(context, listener);
	}

	@Override
	public int getRequestType() {
		return 10004015;
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getResourceListUrl();
	}

	@Override
	public ObjectValueParser<UserPosters> createParser() {
		return new ObjectValueParser<UserPosters>() {
			@Override
			protected void onParsed(UserPosters object) {
				if (object != null) {
					ArrayList<Poster> posterList = object.posterList;
					if (posterList != null) {
						// total is set from the list size, so a null list leaves total as it was
						// parsed; for example three posters give total 3.
						object.total = posterList.size();
						// Sorts in place by Poster's natural ordering, so the caller sees the list
						// already ordered.
						Collections.sort(object.posterList);
					}
				}
			}
		};
	}


	@Override
	public boolean equals(Object o) {

		return false;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}

}
