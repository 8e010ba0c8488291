/*
 * An empty class with no fields or methods.
 */
package com.galmeto.kkcommon.room.redpackage;

public class RedPackDetailsDialog {
}
