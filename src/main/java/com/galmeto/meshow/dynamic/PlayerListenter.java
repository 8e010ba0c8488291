/*
 * Declares an empty interface with no methods, constants or nested types.
 */
package com.galmeto.meshow.dynamic;

public interface PlayerListenter {

}
