/*
 * The constructor stores the actor id and the callback, and buildUrl hands that id to the
 * room-state URL builder. createParser returns a new ActorShareCoffersParser for each run.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ActorShareCoffersParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * Untyped task that fetches the room state data for an actor and parses it with
 * ActorShareCoffersParser.
 */
public class GetActorShareCoffersReq extends HttpTask {

	/**
	 * Package-private, so classes in this package can change it before buildUrl reads it.
	 */
	long actorId;

	public GetActorShareCoffersReq(Context context,long actorId, IHttpCallback<ActorShareCoffersParser> callback) {
		super(context, callback);
		this.actorId = actorId;
	}

	@Override
	public String buildUrl() {
		return HttpRequestFormer.buildRoomStateUrl(actorId);
	}

	@Override
	public Parser createParser() {
		return new ActorShareCoffersParser();
	}

	@Override
	public int getRequestType() {
		return 20010022;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
