package com.galmeto.kkcommon.util;

/**
 * Listener implementation with no members.
 */
class ActorRoomFilter$6 implements ActorRoomFilter.OnValueGotListener {
}
