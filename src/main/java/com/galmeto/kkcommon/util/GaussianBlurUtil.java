/*
 * Declares a public class with no fields or methods of its own.
 */
package com.galmeto.kkcommon.util;

public class GaussianBlurUtil {
}
