/*
 * Declares an empty interface that adds no methods to the classes implementing it.
 */
package com.galmeto.kkcommon.share;

public interface OpenPlatFormShareInterface {
}
