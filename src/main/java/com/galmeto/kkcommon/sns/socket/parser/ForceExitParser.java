/*
 * Reads the details of a server-forced socket disconnect: an error code, description, dialog
 * title, confirm and cancel texts with their jump targets, and an optional reason object with ban
 * notice texts. Each field is set only when its key is present, so absent ones keep null or 0.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.struct.LoginBlackDesc;

import org.json.JSONObject;

/**
 * Socket被服务器强制断开的解析器
 */
public class ForceExitParser extends SocketBaseParser {

	/**
	 * 原因描述
	 */
	private String desc = null;
	/**
	 * 服务器返回的错误代码
	 */
	private int errCode = 0;

	private String title;
	private String confirmText;
	private String confirmJump;
	private String cancelText;
	private String cancelJump;

	private LoginBlackDesc loginBlackDesc;

	public ForceExitParser(JSONObject json) {
		super(json);
	}

	@Override
	public void parseBody() {
		// The first failed read is printed and stops the remaining reads, keeping the values set
		// so far.
		try {
			if (json.has("errCode"))
				errCode = json.getInt("errCode");
			if (json.has("desc"))
				desc = json.getString("desc");
			if (json.has("title"))
				title = json.getString("title");
			if(json.has("confirm"))
				confirmText = json.getString("confirm");
			if(json.has("confirmJump"))
				confirmJump = json.getString("confirmJump");
			if(json.has("cancel"))
				cancelText = json.getString("cancel");
			if(json.has("cancelJump"))
				cancelJump = json.getString("cancelJump");
			if (json.has("reason")) { // 封禁提示信息
				// getJSONObject throws if reason is not an object; the four text fields default to
				// empty strings when missing.
				JSONObject loginBlackObj = json.getJSONObject("reason");

				loginBlackDesc = new LoginBlackDesc();

				loginBlackDesc.lockDesc = loginBlackObj.optString("lockDesc");
				loginBlackDesc.lockTip = loginBlackObj.optString("lockTip");
				loginBlackDesc.violationNote = loginBlackObj.optString("violationNote");
				loginBlackDesc.note = loginBlackObj.optString("note");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRelease() {

	}}
