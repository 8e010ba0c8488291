/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.galmeto.meshow.goldtask.traintask.pop;

public interface OnBackListener {
}
