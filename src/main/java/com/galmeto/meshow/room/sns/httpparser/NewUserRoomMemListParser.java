/*
 * Parses a room member list. parseCode checks the status, and only a 0 lets the data text be
 * passed to HtmlParser.parseRoomMemberList and appended to members, which grows across calls.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewUserRoomMemListParser extends Parser{
	
	public ArrayList<RoomMember> members ;

	public NewUserRoomMemListParser() {
		members = new ArrayList<>();
	}
	
	@Override
	public long parse(String content) {
		try {
			json = new JSONObject(content);
			// parseCode receives the raw content, not the json object built above, and any
			// non-zero result is returned unchanged.
			long tag = parseCode(content);
			if (tag != 0) {
				// 解析非正常返回
				return tag;
			}
		
			String respMsg = getString("data");
			members.addAll(HtmlParser.parseRoomMemberList(respMsg));
			return 0;
	    } 
	    catch (Exception e) {
	        e.printStackTrace();
	    }
		// -103 marks any exception, including malformed JSON or a failure while parsing the member
		// list.
		return -103;
	}

}
