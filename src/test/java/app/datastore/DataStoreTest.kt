/*
 * Exercises the file-backed m0.b0_2 store: updates return and persist the new value, collectors
 * see the current value and then only changes, and a failing transform, an ended scope or an
 * unreadable file each reach the caller as an exception.
 */
package app.datastore

import java.io.File
import java.io.StreamCorruptedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import m0.b0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DataStoreTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val file get() = File(folder.root, "store")

    @Test
    fun anUpdateReturnsTheNewValueThatAFreshStoreReadsBack() = runBlocking {
        // Job() has no parent, so this store's scope is separate from runBlocking's job; with no
        // file yet the value starts at the default 0, so the updates give 0+1=1 and then 1+2=3,
        // and a second store reads that 3 back.
        val store = b0_2(file, 0, CoroutineScope(coroutineContext + Job()))
        assertEquals(1, store.update(w6.p_2 { it as Int + 1 }))
        assertEquals(3, store.update(w6.p_2 { it as Int + 2 }))
        assertEquals(3, b0_2(file, 0, CoroutineScope(coroutineContext + Job())).data.first())
    }

    @Test
    fun aCollectorSeesTheCurrentValueThenEachChangeAndStopsWhenTheScopeEnds() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val store = b0_2(file, "a", scope)
        val seen = Channel<Any?>(Channel.UNLIMITED)
        val collector = launch { store.data.collect { seen.send(it) } }
        assertEquals("a", seen.receive())
        // The repeated "b" equals the current value, so handle neither writes nor publishes a new
        // version, and no second "b" reaches the collector.
        for (value in listOf("b", "b", "c")) store.update(w6.p_2 { value })
        assertEquals("b", seen.receive())
        assertEquals("c", seen.receive())
        // Cancelling runs the store's completion handler, which publishes the final state and
        // closes the actor's channel; the data flow then ends, so join returns and nothing follows
        // "c".
        scope.cancel()
        collector.join()
        assertTrue(seen.isEmpty)
    }

    @Test
    fun aFailedTransformAnUnreadableFileAndAnEndedScopeReachTheCaller() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val store = b0_2(file, "a", scope)
        // handle catches the transform's error before anything is written and fails the answer
        // with it, so the file is never created.
        assertEquals("bad", runCatching { store.update(w6.p_2 { error("bad") }) }.exceptionOrNull()?.message)
        assertFalse(file.exists())
        scope.cancel()
        assertTrue(runCatching { store.update(w6.p_2 { "b" }) }.exceptionOrNull() is ClosedSendChannelException)
        // Plain text has no serialization stream header, so reading it fails with
        // StreamCorruptedException, an IOException that read turns into an n0 state and the data
        // flow rethrows.
        val unreadable = folder.newFile().apply { writeText("not a value") }
        val read = runCatching { b0_2(unreadable, "a", CoroutineScope(coroutineContext + Job())).data.first() }
        assertTrue(read.exceptionOrNull() is StreamCorruptedException)
    }
}
