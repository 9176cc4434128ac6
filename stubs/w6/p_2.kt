// Stand-in for kotlin's two-argument function type, as the state machines call it.
package w6

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

interface p_2 {
    /** Calls this block with argument [o] and continuation [o1]: its result, or the suspended marker. */
    fun g(o: Any?, o1: Any?): Any?

    /** Calls this block from suspending code. */
    suspend operator fun invoke(o: Any?): Any? = suspendCoroutineUninterceptedOrReturn { g(o, it) }
}

/** A block whose body is [body]. */
fun p_2(body: suspend (Any?) -> Any?): p_2 = object : p_2 {
    override fun g(o: Any?, o1: Any?) = p6.callSuspending(o1) { body(o) }
}
