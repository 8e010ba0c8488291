/*
 * Empty class body: no fields, no explicit constructors, no methods.
 */
package com.galmeto.meshow.room.struct;

public class DateSongPKResult {
}
