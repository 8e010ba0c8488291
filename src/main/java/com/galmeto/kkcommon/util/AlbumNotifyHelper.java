/*
 * Marked deprecated; the class declares no members.
 */
package com.galmeto.kkcommon.util;

@Deprecated
public class AlbumNotifyHelper {
}
