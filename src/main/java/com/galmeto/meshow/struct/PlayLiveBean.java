/*
 * Holds a room id, a title and a list of RoomNode entries behind accessors.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkbasiclib.struct.RoomNode;

import java.util.ArrayList;

public class PlayLiveBean
{
	private long roomId;
	private String roomTitle;
	
	public long getRoomId() 
	{
		return roomId;
	}
	
	public void setRoomTitle(String s)
	{
		this.roomTitle = s;
	}
	
	public String getRoomTitle()
	{
		return roomTitle;
	}

	public ArrayList<RoomNode> getRoomNodes()
	{
		return roomNodes;
	}
	
	/**
	 * Declared after the methods but still initialized at construction, so getRoomNodes returns an
	 * empty list, not null, on a new instance; setRoomNodes replaces the reference without
	 * copying.
	 */
	private ArrayList<RoomNode> roomNodes = new ArrayList<>();
	
	public void setRoomId(long roodId)
	{
		this.roomId = roodId;
	}
	
	public void setRoomNodes(ArrayList<RoomNode> roomNodes)
	{
		this.roomNodes = roomNodes;
	}
}
