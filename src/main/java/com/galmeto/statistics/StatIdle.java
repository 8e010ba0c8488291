/*
 * Declares an empty public interface with no methods or constants.
 */
package com.galmeto.statistics;

public interface StatIdle {

}
