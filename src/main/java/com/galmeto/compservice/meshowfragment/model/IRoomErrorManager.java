/*
 * Empty interface with no methods; implementers inherit no contract.
 */
package com.galmeto.compservice.meshowfragment.model;

public interface IRoomErrorManager {
}
