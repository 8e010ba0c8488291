/*
 * Declares an empty interface with no methods.
 */
package com.galmeto.meshow.main.homeFrag;

public interface IBaseHomeSon {

}
