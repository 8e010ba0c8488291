/*
 * Declares a public class with no fields or methods.
 */
package com.galmeto.meshow;

public class MeshowGlobal {
}
