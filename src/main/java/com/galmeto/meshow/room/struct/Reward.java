/*
 * Empty class with no fields or methods; it carries only its type.
 */
package com.galmeto.meshow.room.struct;

public class Reward {
}
