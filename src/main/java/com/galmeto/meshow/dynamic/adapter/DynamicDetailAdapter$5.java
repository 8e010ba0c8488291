package com.galmeto.meshow.dynamic.adapter;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.meshow.room.sns.req.DeleteNewsCommentReq;

/**
 * Delete request whose parser carries the row position and the comment as extras, so both come
 * back with the result.
 */
class DynamicDetailAdapter$5 extends DeleteNewsCommentReq {
    int position;
    NewsComment comment;

    protected DynamicDetailAdapter$5() {
        super(null, 0L);
    }

    @Override
    public Parser createParser() {
        RcParser rcParser = new RcParser();
        rcParser.putExtra("position", position);
        rcParser.putExtra("NewsComment", comment);

        return rcParser;
    }
}
