/*
 * Singleton log wrapper that drops every message while enabled is false.
 */
package sync

import android.util.Log

/**
 * Log of the sync steps (tag "UserDataSync"); silent unless enabled.
 */
object Log2 {
    @JvmField
    val logger: Log2 = this

    var enabled = false

    fun info(message: String) {
        if (enabled) {
            Log.i("UserDataSync", message)
        }
    }

    fun error(message: String) {
        if (enabled) {
            Log.e("UserDataSync", message)
        }
    }
}
