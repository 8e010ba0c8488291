/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.galmeto.meshow.main.playtogether.statistics;

public class PlayRoomType {

}
