package com.galmeto.kkcommon.util;

/**
 * Listener implementation with no members.
 */
class ActorRoomFilter$1 implements ActorRoomFilter.OnValueGotListener {
}
