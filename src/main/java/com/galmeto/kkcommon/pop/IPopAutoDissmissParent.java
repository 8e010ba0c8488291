/*
 * Declares one boolean query, isAutoDismissEnabled, for implementers to answer.
 */
package com.galmeto.kkcommon.pop;

public interface IPopAutoDissmissParent {

    boolean isAutoDismissEnabled();
}
