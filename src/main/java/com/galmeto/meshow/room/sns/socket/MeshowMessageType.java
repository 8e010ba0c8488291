/*
 * Declares an empty class with no fields or methods.
 */
package com.galmeto.meshow.room.sns.socket;

public class MeshowMessageType {
}
