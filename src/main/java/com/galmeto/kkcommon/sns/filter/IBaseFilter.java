/*
 * Generic predicate: accept takes one value of type T and returns a boolean.
 */
package com.galmeto.kkcommon.sns.filter;

public interface IBaseFilter<T> {
    boolean accept(T t);
}
