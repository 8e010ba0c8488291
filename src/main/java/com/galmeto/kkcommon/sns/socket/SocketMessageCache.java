/*
 * Decides whether an incoming message is queued in a shared static backlog instead of being
 * handled at once. The list and pending counter are kept under the class lock, and release clears
 * both and drops the thread.
 */
package com.galmeto.kkcommon.sns.socket;

import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SocketMessageCache {

	/** 不需要缓存的消息 */
	static int[] ignoreIds = new int[] {20020107, 10010250, 10010210, 10010204, 10010441, 20020130, 30000003, 20020133,20020104};
	public static int[] extraIgnoreIds = new int[] {};
	static int[] priorityIds = new int[] {10010816};
	static MessageInThread messageThread;
	static AtomicInteger pendingCount = new AtomicInteger(0);
	static ArrayList<JSONObject> cachedMessages = new ArrayList<>();
	
	
	/**
	 * Returns false, leaving the message to the caller, when no message thread is set, when the
	 * tag is in either ignore list, or when the backlog and the pending count are both empty;
	 * otherwise it queues obj. For example, tag 10010816 with two queued messages goes to index 0,
	 * while tag 20020107 is refused before the lock is taken.
	 */
	public static boolean cacheMessage(long tag, JSONObject obj) {
		if (messageThread == null) {
			return false;
		}
		for (int i = 0; i < ignoreIds.length; i++) {
			if (tag == ignoreIds[i]) {
				return false;
			}
		}
		
		if (extraIgnoreIds != null) {
			for (int i = 0; i < extraIgnoreIds.length; i++) {
				if (tag == extraIgnoreIds[i]) {
					return false;
				}
			}
		}
		synchronized (SocketMessageCache.class) {
			if (!hasCachedMessages()) {
				return false;
			}
			Log.logNetwork("SocketMessageCache", "socket cache message add to cache " + tag);
			for (int i = 0; i < priorityIds.length; i++) {
				if (tag == priorityIds[i]) {
					cachedMessages.add(0, obj);
					return true;
				}
			}
			cachedMessages.add(obj);
		}
		return true;
	}

	static public void release() {
		Log.logNetwork("SocketMessageCache", "socket cache release"+cachedMessages.size());
		synchronized (SocketMessageCache.class) {
			cachedMessages.clear();
		}
		pendingCount.set(0);
		messageThread = null;
	}

	static public boolean hasCachedMessages() {
		return pendingCount.get() > 0 || cachedMessages.size() > 0;
	}

	static public void setMessageThread(MessageInThread t) {
		messageThread = t;
	}

}
