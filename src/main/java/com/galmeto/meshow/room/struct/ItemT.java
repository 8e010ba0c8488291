/*
 * A generic class with a type parameter but no fields or methods.
 */
package com.galmeto.meshow.room.struct;

public class ItemT<T> {
}
