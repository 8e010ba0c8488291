/*
 * One comment on a news item in public fields, with equals and hashCode built from the same fields
 * and a shallow clone taken from Object.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 动态评论
 */
public class NewsComment implements Serializable, Cloneable {
	public long newsId;
	public long commentId;
	public long parentId;
	public long toUserId;
	public String content;
	public int replyType;
	public int status;
	public String portrait;
	public String nickName;
	public int level;
	/**
	 * Part of equality and hashing, so toggling it makes the comment unequal to an earlier copy.
	 */
	public boolean liked = false; //是否点赞过
	
	/**
     * 如果对象包含的数据相同， 就认为对象相同.
     * 
     * @param obj
     *            被比较的对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        NewsComment nai = (NewsComment) obj;
        // commentId and level take no part in equality or hashing, so comments that differ only in
        // those count as equal.
        if ( newsId != nai.newsId ||
        parentId != nai.parentId ||
        toUserId != nai.toUserId ||
		replyType != nai.replyType ||
		status != nai.status ||
		liked != nai.liked) {
        	return false; 
        }
        // Null-safe string checks: two nulls match, one null against a value does not.
        if (content != null ? !content.equals(nai.content) : nai.content != null) return false;
        if (portrait != null ? !portrait.equals(nai.portrait) : nai.portrait != null) return false;
        return nickName != null ? nickName.equals(nai.nickName) : nai.nickName == null;
	}

    @Override
    public int hashCode() {
        // Each long is folded to an int by xoring its two halves, so newsId 0x100000005 gives 1 ^
        // 5 = 4; the results are then combined with the multiplier 31.
        int result = (int) (newsId ^ (newsId >>> 32));
        result = 31 * result + (int) (parentId ^ (parentId >>> 32));
        result = 31 * result + (int) (toUserId ^ (toUserId >>> 32));
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + replyType;
        result = 31 * result + status;
        result = 31 * result + (portrait != null ? portrait.hashCode() : 0);
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (liked ? 1 : 0);
        return result;
    }
	
    /**
     * 复制当前实体.
     * 
     * @return 当前实体
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so Object.clone succeeds and copies every field
        // shallowly; the Strings are shared, which is harmless since they are immutable.
        return super.clone();
    }
}
