package com.galmeto.kkcommon.util;

/**
 * Listener implementation with no members.
 */
class ActorRoomFilter$3 implements ActorRoomFilter.OnValueGotListener {
}
