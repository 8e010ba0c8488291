/*
 * Empty Serializable class with no fields or methods.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class SunshineInfo implements Serializable {
}
