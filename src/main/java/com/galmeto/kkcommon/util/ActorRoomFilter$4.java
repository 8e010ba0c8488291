package com.galmeto.kkcommon.util;

/**
 * Listener implementation with no members.
 */
class ActorRoomFilter$4 implements ActorRoomFilter.OnValueGotListener {
}
