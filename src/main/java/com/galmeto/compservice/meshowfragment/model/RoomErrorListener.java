/*
 * Declares no methods, so implementing it adds no required behavior.
 */
package com.galmeto.compservice.meshowfragment.model;

public interface RoomErrorListener {
}
