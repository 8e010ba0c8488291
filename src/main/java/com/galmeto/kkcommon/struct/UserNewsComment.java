/*
 * Pairs a news comment with its id and a selection flag. equals and hashCode use only newsComment
 * and commentId, so toggling selected never changes equality or the hash.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class UserNewsComment implements Serializable {
    public NewsComment newsComment;
    public long commentId;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserNewsComment that = (UserNewsComment) o;

        if (commentId != that.commentId) return false;
        return newsComment != null ? newsComment.equals(that.newsComment) : that.newsComment == null;
    }

    @Override
    public int hashCode() {
        int result = newsComment != null ? newsComment.hashCode() : 0;
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (commentId ^ (commentId >>> 32));
        return result;
    }
}
