/*
 * Public-field holder pairing a type, title, count and index with a RoomNode list; no logic.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.util.List;

public class RecRoomNode {
    public int type;
    public String title;
    public int count;
    public int index;
    public List<RoomNode> roomList;
}
