// Stand-in for kotlin's result check: a resumed state machine rethrows the failure it was resumed with.
package kotlin

object a_2 {
    /** Rethrows when [o] is a failed [Result], else does nothing. */
    fun b(o: Any?) {
        (o as? Result<*>)?.getOrThrow()
    }
}
