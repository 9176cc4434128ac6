// Stand-in for the coroutine runtime's channels and producers, over kotlinx.coroutines channels.
package h7

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** A channel; l(element) tries to send. */
class c_2(private val channel: Channel<Any?>) : Channel<Any?> by channel {
    /** [h_2] when the channel is closed, [i_2] when the send failed otherwise, Unit when sent. */
    fun l(element: Any?): Any {
        val result = channel.trySend(element)
        return if (result.isClosed) h_2(result.exceptionOrNull()) else if (result.isFailure) i_2() else Unit
    }
}

/** A failed send. */
open class i_2

/** A send to a closed channel, with its close cause [a]. */
class h_2(val a: Throwable?) : i_2()

/** A producer that runs a block in [context], sending into [channel]. */
class p_2(private val context: CoroutineContext, val channel: c_2) {
    private var job: Job? = null

    /** Starts [block] with [receiver]; the channel closes when it ends, with its error if any. */
    fun X(start: CoroutineStart, receiver: p_2, block: w6.p_2) {
        job = CoroutineScope(context).launch(start = start) { block(receiver) }.apply { invokeOnCompletion { channel.close(it) } }
    }

    fun cancel() {
        job?.cancel()
    }
}

object j {
    /** A channel of [capacity] (Channel.BUFFERED: the default buffer) that handles a full buffer by [overflow]. */
    fun a(capacity: Int, overflow: BufferOverflow, mask: Int) = c_2(Channel(capacity, overflow))

    /** Waits until [scope]'s channel closes or its coroutine is cancelled, then runs [block]. */
    fun b(scope: p_2, block: () -> Unit, continuation: Continuation<*>) = p6.callSuspending(continuation) {
        try {
            suspendCancellableCoroutine<Unit> { waiter -> scope.channel.invokeOnClose { waiter.resume(Unit) } }
        } finally {
            block()
        }
    }
}
