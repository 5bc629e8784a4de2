/*
 * Carries a result code and an optional message; the factories fix the codes so callers need not
 * know them.
 */
package sync

/**
 * Outcome of one sync pass: code 1 success, 2 failure (with the reason in message).
 */
class SyncResult(val code: Int, val message: String?) {
    companion object {
        @JvmStatic
        fun success() = SyncResult(1, null)

        @JvmStatic
        fun failure(message: String?) = SyncResult(2, message)
    }
}
