/*
 * Loads one page of a user's message box through the plain HttpTask API. getMessageListUrl
 * receives userId, type, page and pageSize in that order, and UserMessageBoxParser reads the
 * reply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.UserMessageBoxParser;

public class UserMessageBoxReq extends HttpTask {

	/**
	 * These four fields are package-private and have no constructor, so other classes in this
	 * package must set them; left unset, they are 0.
	 */
	int type;
	int page;
	int pageSize;
	long userId;
	
	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getMessageListUrl(userId, type, page, pageSize);
	}
	
	@Override
	public Parser createParser() {
		return new UserMessageBoxParser();
	}
	
	@Override
	public int getRequestType() {
		return 50006101;
	}
	
	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
