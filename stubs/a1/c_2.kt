// Stand-in for the coroutine runtime's flow operators.
package a1

import i7.q
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.takeWhile
import w6.p_2

/**
 * Kind 13 maps upstream [y] with block [x]. The others run on upstream [x] with block [y]: 15 takes
 * and 14 drops while the block says true, 12 runs the block with the cause when the flow ends.
 */
@Suppress("UNCHECKED_CAST")
class c_2(private val kind: Int, private val x: Any?, private val y: Any?) : q {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind == 13) return (y as Flow<Any?>).map { (x as p_2)(it) }.collect(collector)
        val upstream = x as Flow<Any?>
        val block = y as p_2
        when (kind) {
            15 -> upstream.takeWhile { block(it) as Boolean }
            14 -> upstream.dropWhile { block(it) as Boolean }
            else -> upstream.onCompletion { block(it) }
        }.collect(collector)
    }
}
