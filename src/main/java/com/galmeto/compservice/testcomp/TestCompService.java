/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.galmeto.compservice.testcomp;

public interface TestCompService {

}
