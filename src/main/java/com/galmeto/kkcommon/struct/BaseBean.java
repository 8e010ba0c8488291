/*
 * Base record holding a numeric message tag and a string tag code.
 */
package com.galmeto.kkcommon.struct;

public class BaseBean {

    /**
     * Capitalised field names; the getters and setters use the same spelling.
     */
    private int MsgTag;
    private String TagCode;

    public int getMsgTag() {
        return MsgTag;
    }

    public String getTagCode() {
        return TagCode;
    }

    public void setMsgTag(int MsgTag) {
        this.MsgTag = MsgTag;
    }

    public void setTagCode(String TagCode) {
        this.TagCode = TagCode;
    }

}
