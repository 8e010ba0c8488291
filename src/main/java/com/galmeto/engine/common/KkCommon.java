/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.galmeto.engine.common;

public class KkCommon {
}
