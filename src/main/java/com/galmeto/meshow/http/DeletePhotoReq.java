/*
 * Deletes a photo. The photoId and photoKey given to the constructor are passed to
 * HtmlRequestFormer.getPhotoUploadUrl to form the URL, and a plain RcParser reads the reply under
 * request type 10004002.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class DeletePhotoReq extends HttpTaskWithErrorToast<RcParser> {
	private int photoId;
	/**
	 * Stored as given and passed to the URL builder together with photoId.
	 */
	private String photoKey;

	public DeletePhotoReq(Context context, int photoId, String photoKey,
			IHttpCallback<RcParser> httpCallback) {
		super(context, httpCallback);
		this.photoId = photoId;
		this.photoKey = photoKey;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}

	@Override
	public RcParser createParser() {
		return new RcParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getPhotoUploadUrl(photoId, photoKey);
	}

	@Override
	public int getRequestType() {
		return 10004002;
	}

}
