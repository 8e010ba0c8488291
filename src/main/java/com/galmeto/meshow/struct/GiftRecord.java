/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.galmeto.meshow.struct;

public class GiftRecord {
}
