/*
 * Provides one lazily created shared instance whose account value the binding screen displays.
 */
package com.galmeto.meshow.main.kgold

/**
 *  克币运营管理类
 */

class KGoldManager private constructor() {
    val alipayAccount: String? = null

    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { KGoldManager() }
    }

}
