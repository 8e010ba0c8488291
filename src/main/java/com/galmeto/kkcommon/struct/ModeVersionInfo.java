/*
 * Empty class with no fields or methods of its own.
 */
package com.galmeto.kkcommon.struct;

public class ModeVersionInfo {
}
