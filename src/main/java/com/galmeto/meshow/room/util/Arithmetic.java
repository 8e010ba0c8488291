/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.galmeto.meshow.room.util;

public class Arithmetic {
}
