// Stand-in for the coroutine runtime's core, as thin adapters over kotlinx.coroutines.
package f7

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object x_2 {
    /** The context [a] + [b]. */
    fun c(a: CoroutineContext, b: CoroutineContext, newCoroutine: Boolean) = a + b

    /** Runs [block] with a scope in [context]: its result. */
    fun n(context: CoroutineContext, block: w6.p_2, continuation: Continuation<*>) =
        p6.callSuspending(continuation) { withContext(context) { block(this) } }

    /** Launches [block] in [scope]'s context. */
    fun h(scope: CoroutineScope, block: w6.p_2) = scope.launch { block(scope) }
}

/** The answer to an update: the store completes [deferred]. */
class l_2(active: Boolean) {
    val deferred = CompletableDeferred<Any?>()

    /** Attaches the answer to [parent]: it is cancelled when the parent fails. */
    fun G(parent: Job?) {
        parent?.invokeOnCompletion { cause -> if (cause != null) deferred.cancel() }
    }

    /** Awaits the answer. */
    fun V(continuation: Continuation<*>) = p6.callSuspending(continuation) { deferred.await() }
}
