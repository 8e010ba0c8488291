/*
 * Declares an empty class with no fields or methods.
 */
package com.galmeto.meshow.util;

public class ShortcutUtil {
}
