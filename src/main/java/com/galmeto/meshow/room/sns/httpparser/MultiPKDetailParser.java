/*
 * Parses a multi-PK detail reply: a non-zero code from Parser.parseCode is returned at once; on 0
 * the data object becomes pkInfo through MultiPKParserUtil, with two top-level messages added. Any
 * exception returns -103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.MultiPKInfo;
import com.galmeto.kkcommon.util.MultiPKParserUtil;

import org.json.JSONObject;

public class MultiPKDetailParser extends Parser {
    public MultiPKInfo pkInfo;

    @Override
    public long parse(String s) {
        try {
            this.json = new JSONObject(s);
            long tagCode = Parser.parseCode(s);
            if (tagCode != 0)
                return tagCode;
            JSONObject data = this.json.optJSONObject("data");
            // Without data, pkInfo stays unset but 0 is still returned.
            if (data != null) {
                pkInfo = MultiPKParserUtil.parseMultiPKInfo(data);
                pkInfo.pkDesc = this.json.optString("roomUserMsg");
                pkInfo.pkName = this.json.optString("homeownerMsg");
            }
            return tagCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -103L;
        }
    }
}
