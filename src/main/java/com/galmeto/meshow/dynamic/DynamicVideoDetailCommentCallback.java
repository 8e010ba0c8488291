/*
 * Handles AddCommentView outcomes for the video detail dialog. A rejected comment goes to the
 * host's options dialog. An added comment is wrapped in a UserNewsComment and dispatched through
 * HttpMessageDump as an AppMsgReq. Whatever handles that message receives the comment through the
 * parser's extra.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.widget.AddCommentView;

class DynamicVideoDetailCommentCallback implements AddCommentView.ICommentCallBack {
    DynamicVideoDetailDialog host;

    /**
     * A rejected comment opens the options dialog and closes the keyboard.
     */
    public void onCommentRejected(NewsComment newsComment) {
        this.host.showCommentOptions(newsComment);
        Util.hideSoftInputFromEdit(this.host.context, this.host.commentView.commentInput);
    }

    /**
     * Publishes the new comment as a local message of type -65519; onResponse inserts it into the
     * list.
     */
    public void onCommentAdded(NewsComment newsComment) {
        final UserNewsComment userNewsComment = new UserNewsComment();
        if (this.host.currentNews != null) {
            // With no current news, commentId keeps its default value.
            userNewsComment.commentId = this.host.currentNews.publishTime;
        }
        userNewsComment.newsComment = newsComment;
        AppMsgReq request = new AppMsgReq() {
            public AppMsgParser createParser() {
                AppMsgParser appMsgParser = new AppMsgParser();
                // The parser carries userNewsComment as its extra, which is how the dispatched
                // message hands the comment to its receivers.
                appMsgParser.setExtra(userNewsComment);
                return appMsgParser;
            }

            public int getRequestType() {
                return -65519;
            }
        };
        // Dispatched at once; the anonymous request captures userNewsComment, which is why that
        // local is final.
        HttpMessageDump.getInstance().dispatch(request);
    }
}
