// Stand-in for the coroutine runtime's flows and collectors, over kotlinx.coroutines flows.
package i7

import h7.p_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A flow; v(collector, continuation) collects it. */
interface q : Flow<Any?> {
    fun v(collector: e_2, continuation: Continuation<*>) = p6.callSuspending(continuation) { collect(collector) }
}

/** A collector; h(value, continuation) emits. */
open class e_2(collector: FlowCollector<Any?>) : FlowCollector<Any?> by collector {
    fun h(value: Any?, continuation: Continuation<*>) = p6.callSuspending(continuation) { emit(value) }
}

/** A collector that throws [l]. */
class t_2(val l: Throwable) : e_2(FlowCollector { throw l })

object r_2 {
    /** Emits all that [producer] sends, rethrows its close cause, and cancels it when done if [consume]. */
    fun b(collector: e_2, producer: p_2, consume: Boolean, continuation: Continuation<*>) = p6.callSuspending(continuation) {
        try {
            for (value in producer.channel) collector.emit(value)
        } finally {
            if (consume) producer.cancel()
        }
    }
}
