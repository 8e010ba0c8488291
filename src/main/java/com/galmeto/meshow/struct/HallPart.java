/*
 * Wraps a private RoomNode list that starts out empty.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.util.ArrayList;

public class HallPart {
	private ArrayList<RoomNode> roomNodes=new ArrayList<RoomNode>();
}
