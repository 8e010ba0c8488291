/*
 * Marker interface with a type parameter and no methods; implementers define their own operations.
 */
package com.galmeto.kkcommon.sns.filter;

public interface IParserFilter<T> {

}
