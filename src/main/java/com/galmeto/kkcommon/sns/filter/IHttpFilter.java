/*
 * Narrows IBaseFilter to Boolean input and adds no methods of its own.
 */
package com.galmeto.kkcommon.sns.filter;

public interface IHttpFilter extends IBaseFilter<Boolean> {

}
