/*
 * Interface with no methods, so implementers must provide nothing.
 */
package com.galmeto.meshow.room;

public interface IGoHalfH5Clicklistener {
}
