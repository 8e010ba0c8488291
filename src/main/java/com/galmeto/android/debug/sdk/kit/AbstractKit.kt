package com.galmeto.android.debug.sdk.kit

import android.app.Activity
import android.content.Context

/**
 * One tool of the debug dialog; implementations are found through the service loader
 * (META-INF/services).
 */
abstract class AbstractKit {
    abstract val key: String

    /** Drawable of the tool. */
    abstract val icon: Int

    /** String resource of the tool's name. */
    abstract val name: Int

    /** Runs the tool; true when the dialog that listed it may close. */
    abstract fun onClick(activity: Activity?): Boolean

    abstract fun onInit(context: Context?)
}
