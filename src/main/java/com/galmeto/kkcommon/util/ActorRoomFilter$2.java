package com.galmeto.kkcommon.util;

/**
 * Listener implementation with no members.
 */
class ActorRoomFilter$2 implements ActorRoomFilter.OnValueGotListener {
}
