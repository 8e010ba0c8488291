/*
 * Empty abstract type with no members, used only as a common supertype.
 */
package com.galmeto.kkcommon.struct;

public abstract class BaseLiveFinishAndOpenBoxInfo {
}
