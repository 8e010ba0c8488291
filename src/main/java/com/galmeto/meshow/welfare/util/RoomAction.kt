/*
 * Declares a singleton object with no members or behavior.
 */
package com.galmeto.meshow.welfare.util

object RoomAction {
}
