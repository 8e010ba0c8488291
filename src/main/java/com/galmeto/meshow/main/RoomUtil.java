/*
 * Declares an empty class with no fields or methods.
 */
package com.galmeto.meshow.main;

public class RoomUtil {
}
