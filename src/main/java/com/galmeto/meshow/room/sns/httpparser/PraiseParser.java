/*
 * Adds to RcParser only a praiseId, fixed at construction and kept alongside what RcParser parses.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.RcParser;

public class PraiseParser extends RcParser {

    public long praiseId = 0;
    public PraiseParser(long praiseId){
        this.praiseId = praiseId;
    }
}
