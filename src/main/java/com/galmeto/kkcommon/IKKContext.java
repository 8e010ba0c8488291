/*
 * Declares no members, so implementing it requires no methods.
 */
package com.galmeto.kkcommon;

public interface IKKContext {

}
