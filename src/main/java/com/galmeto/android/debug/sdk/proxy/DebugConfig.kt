package com.galmeto.android.debug.sdk.proxy

/**
 * The app's debug state as the debug tool shows it.
 */
class DebugConfig(
    val channel: String?,
    val serverDebug: Boolean,
    val debugMode: Boolean,
    val uploadEnabled: Boolean,
    val examineMode: Boolean,
    val appName: String
)
