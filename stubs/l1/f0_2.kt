// Stand-in for a holder that, over a flow of data store states, is the flow of their values.
package l1

import i7.q
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import m0.c_2
import m0.n0

/** Holds [l]; collected, it emits each data state's value and throws each read error. */
class f0_2(val l: Any?) : q {
    override suspend fun collect(collector: FlowCollector<Any?>) = (l as Flow<*>).collect {
        when (it) {
            is c_2 -> collector.emit(it.b)
            is n0 -> throw it.b
            else -> k1.d_2.n("Unexpected state: $it")
        }
    }
}
