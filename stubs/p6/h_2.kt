// Stand-in for kotlin's suspend-lambda base: a continuation whose state machine m runs on each resume.
// callSuspending runs a suspending block with a given continuation, for the adapters in stubs/.
package p6

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class h_2(val arity: Int, private val completion: Continuation<*>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    /** A copy bound to [continuation], carrying [value]. */
    abstract fun i(value: Any?, continuation: Continuation<*>): Continuation<*>

    /** Runs the state machine with [o]: its result, or the suspended marker. */
    abstract fun m(o: Any?): Any?

    /** Runs [m] with the value, or with the failure in the form that kotlin.a_2.b rethrows, then resumes the completion unless [m] suspended. */
    @Suppress("UNCHECKED_CAST")
    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { m(if (result.isFailure) result else result.getOrNull()) }
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) (completion as Continuation<Any?>).resumeWith(outcome)
    }
}

/** Runs [block] with [continuation]: its result, or the suspended marker. */
@Suppress("UNCHECKED_CAST")
fun callSuspending(continuation: Any?, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
