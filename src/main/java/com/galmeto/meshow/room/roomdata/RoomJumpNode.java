/*
 * Declares an empty public class with no fields or methods.
 */
package com.galmeto.meshow.room.roomdata;

public class RoomJumpNode{
}
