/*
 * Holds a lazily created singleton, built under a lock on first access, whose isEnabled flag
 * starts false and can be set only inside the class.
 */
package com.galmeto.kkcommon.room

class UserMicRoomInfoManager private constructor() {
    var isEnabled: Boolean = false
        private set

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserMicRoomInfoManager() }

        val instance: UserMicRoomInfoManager
            get() = instanceLazy.value
    }
}
