/*
 * Extracts the gameListMD5 value from a JSON reply; success is decided by that key alone, with no
 * TagCode check, so parse returns 0 when the key is present and -1 when it is absent or the JSON
 * is bad.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class GameVersionParser extends Parser {
    public String gameListMd5;

    @Override
    public long parse(String jsonString) {
        long results = -1;
        try {
            json = new JSONObject(jsonString);

            if (json.has("gameListMD5")) {
                gameListMd5 = getString("gameListMD5");
                results = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

}
