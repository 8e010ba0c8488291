/*
 * Keeps a private constructor and a lazily built, synchronized single instance in a private
 * companion field.
 */
package com.galmeto.meshow.friend

class MyFriendInfoManager private constructor() {
    companion object {
        private val instance: Lazy<MyFriendInfoManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = { MyFriendInfoManager() })

    }

}
