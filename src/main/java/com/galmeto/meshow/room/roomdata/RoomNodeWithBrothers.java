/*
 * A RoomNode that also carries a public list of other RoomNode objects.
 */
package com.galmeto.meshow.room.roomdata;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.util.List;

public class RoomNodeWithBrothers extends RoomNode {
    public List<RoomNode> brothers;
}
