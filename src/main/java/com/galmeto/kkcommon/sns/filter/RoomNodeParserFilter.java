/*
 * Rewrites one specific roomSource and roomMode pair on a RoomNode in place and returns the same
 * object.
 */
package com.galmeto.kkcommon.sns.filter;

import com.galmeto.kkbasiclib.struct.RoomNode;

public class RoomNodeParserFilter implements IParserFilter<RoomNode> {

    public RoomNode normalize(RoomNode roomNode) {
        // Only source 8 with mode 107 is changed; every other node passes through untouched, and a
        // null node throws NullPointerException.
        if (roomNode.roomSource == 8 && roomNode.roomMode == 107) {
            roomNode.roomSource = 6856;
        }
        return roomNode;
    }
}
