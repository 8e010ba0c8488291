/*
 * Empty class with no fields or methods.
 */
package com.galmeto.meshow.room.struct;

public class Active{

}
