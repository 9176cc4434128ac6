// Stand-in for kotlin's state checks.
package k1

object d_2 {
    /** Fails with an [IllegalStateException] that carries [message]. */
    fun n(message: String) {
        throw IllegalStateException(message)
    }
}
