/*
 * Under Robolectric, checks that a layout flow registers one consumer while it is collected,
 * passes on each report and unregisters when collection ends, and that launchIntent starts an
 * activity for a good map and reports each outcome to its callback.
 */
package app.datastore

import android.app.Activity
import android.content.Intent
import android.net.Uri
import b4.StandInWindowBackend
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import m.s3_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WindowAndIntentTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()

    @Test
    fun collectingLayoutsYieldsEachReportedOneThenUnregistersItsConsumer() = runBlocking {
        val backend = StandInWindowBackend()
        val layouts = async(start = CoroutineStart.UNDISPATCHED) { WindowLayoutTracker(backend).layouts(activity).take(2).toList() }
        yield()
        // UNDISPATCHED plus yield let the collector register before this check, so the activity
        // has exactly one consumer.
        assertEquals(1, backend.consumers.getValue(activity).size)
        backend.report(activity, "folded")
        backend.report(activity, "flat")
        assertEquals(listOf("folded", "flat"), layouts.await())
        // take(2) ends the collection after the second report, so the consumer is unregistered,
        // and the backend drops the emptied map, leaving no entry for the activity at all.
        assertNull(backend.consumers[activity])
    }

    @Test
    fun anIntentFromAMapIsStartedAndABadMapFailsWithoutStarting() = runBlocking {
        val results = mutableListOf<Result<Unit>>()
        val launcher = s3_2(activity, coroutineContext)
        val map = mapOf("action" to Intent.ACTION_VIEW, "data" to "https://example.org/page", "title" to "Page")
        launcher.launchIntent(map, g7.c_2 { results += it }).join()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.org/page"), started.data)
        assertEquals("Page", started.getStringExtra("title"))
        // The action 7 fails the String? cast while the intent is built, so no activity starts and
        // the callback gets a ClassCastException.
        launcher.launchIntent(mapOf("action" to 7), g7.c_2 { results += it }).join()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(results[0].isSuccess)
        assertTrue(results[1].exceptionOrNull() is ClassCastException)
    }
}
