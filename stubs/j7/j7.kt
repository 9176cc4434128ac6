// Stand-in for the coroutine runtime's channel flows and their blocks.
package j7

import app.datastore.DataStoreSuspendLambda
import i7.e_2
import i7.q
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import m0.b0_2
import m0.l0_2

/** A channel flow of [block]'s sends, in context [l], with capacity [m] (-3: the default) and overflow [n]. */
class c_2(
    val block: w6.p_2,
    val l: CoroutineContext = EmptyCoroutineContext,
    val m: Int = -3,
    val n: BufferOverflow = BufferOverflow.SUSPEND,
) : q {
    /** Runs kind 2 of the lambda in a scope of the collector's. */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        coroutineScope { DataStoreSuspendLambda(e_2(collector), this@c_2, null, 2)(this) }
    }
}

/** Kind 0 runs channel flow [x]'s block with the producer; kind 7 is store actor [x]'s loop. */
class b_2(private val x: Any?, y: Any?, private val kind: Int) : w6.p_2 {
    override fun g(o: Any?, o1: Any?): Any? {
        if (kind == 0) return (x as c_2).block.g(o, o1)
        val actor = x as b0_2.Actor
        return p6.callSuspending(o1) {
            do actor.handle(actor.o.receive() as l0_2) while ((actor.p.l as AtomicInteger).decrementAndGet() != 0)
        }
    }
}
