package com.galmeto.kkcommon.util;

/**
 * Listener implementation with no members.
 */
class ActorRoomFilter$5 implements ActorRoomFilter.OnValueGotListener {
}
