/*
 * Holds one comment on a dynamic: the author's nickname, portrait and gender, the text, the
 * creation time, reply and praise counts, a status and the commentId. The class exposes only
 * setters. Each one stores its argument as given, with no range or null checks.
 */
package com.galmeto.meshow.struct;

public class UserDynamicComment {
    private String nickname;
    private String portrait;
    private long createTime;
    private String content;
    private int status;
    private int replyCount;
    private int praiseCount;
    private int gender;
    private long commentId;

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
