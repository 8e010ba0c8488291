/*
 * Empty class with no fields or methods.
 */
package com.galmeto.kkcommon.struct;

public class DateChoose {

}
