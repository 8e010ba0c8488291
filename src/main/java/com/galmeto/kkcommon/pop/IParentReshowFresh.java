/*
 * Declares one boolean query, isFreshOnReshow, for implementers to answer.
 */
package com.galmeto.kkcommon.pop;

public interface IParentReshowFresh {

    boolean isFreshOnReshow();
}
