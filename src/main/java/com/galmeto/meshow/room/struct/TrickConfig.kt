/*
 * Wraps one private integer setting, which defaults to zero.
 */
package com.galmeto.meshow.room.struct

class TrickConfig(private var configValue: Int = 0)
