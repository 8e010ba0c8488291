/*
 * An empty class with no fields or methods, so it carries only its type.
 */
package com.galmeto.meshow.room.struct;

public class GuideStatus {
}
