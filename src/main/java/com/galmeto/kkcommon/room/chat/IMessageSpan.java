/*
 * Marker interface that declares no methods.
 */
package com.galmeto.kkcommon.room.chat;

public interface IMessageSpan {
}
