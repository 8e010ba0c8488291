/*
 * Holds the root json of one socket message and gives subclasses lenient typed reads of its
 * top-level keys, while the lifecycle methods are empty hooks. getInt and getLong return -1,
 * getBoolean false and getString null when json is null, the key is absent or the read throws, so
 * a missing key and a stored -1 look the same to callers.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有socket消息解析类的父类
 */
public abstract class SocketBaseParser {

	// 消息根节点json对象实例
	protected JSONObject json;

	public SocketBaseParser(JSONObject jsonObject) {
		this.json = jsonObject;
	}

	/**
	 * Parse and release steps; each parser overrides the ones it uses, and the dispatcher calls them
	 * on the concrete parser.
	 */
	public void parse() {
	}

	public void parseData() {
	}

	public void parseBody() {
	}

	public void parseFields() {
	}

	public void onParseStart() {
	}

	public void onParseDone() {
	}

	public void release() {
	}

	public void onRelease() {
	}

	// 所有socket消息都含有的节点，用于区分所有socket消息
	public static int getMsgTag(JSONObject json) {

		String result = null;
		if (null != json && json.has("MsgTag"))
			try {
				result = json.getString("MsgTag");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		// The tag is read as text and parsed as a decimal number: "10001" gives 10001, an absent
		// tag gives -1, and non-numeric text throws NumberFormatException to the caller.
		return result != null ? Integer.parseInt(result) : -1;
	}

	protected boolean getBoolean(String tag) {
		boolean result = false;
		
		if(json != null){
			if (json.has(tag))
				try {
					result = json.getBoolean(tag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}

		return result;
	}

	/**
	 * Unlike the other getters this reads json directly, returning defVal for an absent or
	 * non-numeric key.
	 */
	protected int getIntOrDefault(String tag, int defVal) {
		return json.optInt(tag, defVal);
	}

	protected long getLong(String tag) {
		long result = -1;
	
		if(json != null){	
			if (json.has(tag)) {
				try {
					result = json.getLong(tag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			}
		}

		return result;
	}

	protected int getInt(String tag) {
		int result = -1;
		if(json != null){	
			if (json.has(tag)) {
				try {
					result = json.getInt(tag);
				} catch (JSONException e) {

					e.printStackTrace();
				}
	
			}
		}
		return result;
	}

	protected String getString(String tag) {
		String result = null;
		if(json != null){
			if (json.has(tag)) {
				try {
					result = json.getString(tag);
				} catch (Exception e) {
	
					e.printStackTrace();
				}
	
			}
		}

		return result;
	}

}
