/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.galmeto.kkcommon.util;

public interface IAction {

}
