// Stand-in for kotlin's coroutine intrinsics.
package o6

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object h_2 {
    fun getCOROUTINE_SUSPENDED(): Any = COROUTINE_SUSPENDED

    /** Runs [block] with [continuation]: its result, or the suspended marker. */
    @Suppress("UNCHECKED_CAST")
    fun start(continuation: Any?, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
