/*
 * Checks that a j7.c_2 channel flow emits, in order, whatever its w6.p_2 block sends through the
 * producer's channel, and that an exception thrown by the block reaches the collector with its
 * type and message unchanged.
 */
package app.datastore

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelFlowTest {
    @Test
    fun collectingYieldsEverySendInOrder() = runBlocking {
        val flow = j7.c_2(w6.p_2 { scope -> for (value in 1..3) (scope as h7.p_2).channel.send(value) })
        assertEquals(listOf(1, 2, 3), flow.toList())
    }

    @Test
    fun theBlocksErrorReachesTheCollector() = runBlocking {
        val flow = j7.c_2(w6.p_2 { throw IllegalArgumentException("no layout") })
        val failure = runCatching { flow.toList() }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class, failure!!::class)
        assertEquals("no layout", failure.message)
    }
}
