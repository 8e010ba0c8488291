/*
 * A message type on AbstractMsg adding a sheet id and a second message id and type; both ids start
 * at -1 until set.
 */
package com.galmeto.kkcommon.struct;

public class MsgSheet extends AbstractMsg {
    public long sheetId = -1;
    public long msgId2 = -1;
    public int msgType2;

    public MsgSheet() {

    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the superclass check passes and msgId2 matches; sheetId and msgType2 are
        // not compared.
        if (!(o instanceof MsgSheet)) return false;
        MsgSheet other = (MsgSheet) o;
        return super.equals(o) && (other.msgId2 == this.msgId2);
    }

    @Override
    public String toString() {
        return "MsgSheet:[" + title + "," + text + "," + msgType + "]";
    }
}
