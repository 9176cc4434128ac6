/*
 * Runs each entry point once and prints its result: window layouts collected from a
 * WindowLayoutTracker, a string list stored by the preferences plug-in, words sent through a
 * channel flow, an intent started from a map, and a counter store updated twice while a collector
 * watches.
 */
package app.datastore

import android.app.Activity
import android.content.Intent
import b4.StandInWindowBackend
import h6.k1_2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import m.s3_2
import m0.b0_2
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs each of the six bodies once, as a caller does, and prints what came back: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun runEachBody() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()

        val backend = StandInWindowBackend()
        // UNDISPATCHED runs the collector here until it first suspends, and yield gives it one
        // more turn, so its consumer is registered before the reports; take(3) ends the collection
        // after the third report.
        val layouts = async(start = CoroutineStart.UNDISPATCHED) { WindowLayoutTracker(backend).layouts(activity).take(3).toList() }
        yield()
        for (layout in listOf("flat", "half-opened", "folded")) backend.report(activity, layout)
        println("layouts collected: ${layouts.await()}")

        // setStringList blocks until its update is done, so first() already reads the map that
        // holds the list.
        val plugin = k1_2(b0_2(File(folder.root, "preferences"), emptyMap<String, Any?>(), CoroutineScope(Job())))
        plugin.setStringList("colours", listOf("red", "green", "blue"))
        println("stored list: ${plugin.store.data.first()}")

        val sent = j7.c_2(w6.p_2 { scope -> for (word in listOf("one", "two", "three")) (scope as h7.p_2).channel.send(word) })
        println("channel flow sent: ${sent.toList()}")

        // "action" and "data" become the intent's action and Uri, and every other entry becomes a
        // string extra; join waits for the launch, so the started activity can be read below.
        val map = mapOf("action" to Intent.ACTION_VIEW, "data" to "https://example.org/", "title" to "Example", "lang" to "en")
        s3_2(activity, coroutineContext).launchIntent(map) { println("intent callback: $it") }.join()
        val intent = shadowOf(activity).nextStartedActivity
        println("intent started: ${intent.action} ${intent.data} ${intent.extras!!.keySet().associateWith { intent.getStringExtra(it) }}")

        val scope = CoroutineScope(coroutineContext + Job())
        val store = b0_2(File(folder.root, "counter"), 0, scope)
        val values = Channel<Any?>(Channel.UNLIMITED)
        val collector = launch { store.data.collect { values.send(it) } }
        println("store value before the updates: ${values.receive()}")
        // Starting from the default 0, the updates return 10 and then 15, and the collector
        // receives each new value.
        for (step in listOf(10, 5)) println("update returned: ${store.update(w6.p_2 { it as Int + step })}, store value: ${values.receive()}")
        // Cancelling the store's scope ends its data flow, which lets the collector finish so join
        // returns.
        scope.cancel()
        collector.join()
    }
}
