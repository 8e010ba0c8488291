/*
 * Reads a system message's content and visible flag, rewriting each occurrence of a fixed phrase
 * in the content into its shorter form.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

/**
 * 系统消息解析
 */
public class SystemMsgParser extends SocketBaseParser {

	public String getContent() {
		return content;
	}

	private String content;
	private int visible;

	public SystemMsgParser(JSONObject jsonObject) {
		super(jsonObject);
	}

	public void parse() {

		content = getString("content");
		if (content.contains("KK唱响")) {
			content = content.replaceAll("KK唱响", "KK");
		}
		visible = getInt("visible");
	}
}
