/*
 * Declares an empty singleton object with no members or state.
 */
package com.galmeto.meshow.main.makefriends

object CommonResPath {

}
