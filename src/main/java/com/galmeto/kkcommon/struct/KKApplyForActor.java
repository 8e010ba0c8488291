/*
 * Empty class that declares no fields or methods.
 */
package com.galmeto.kkcommon.struct;

public class KKApplyForActor {
}
