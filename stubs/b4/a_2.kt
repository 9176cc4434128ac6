// Stand-in for the device's window layout service: the backend interface and a plain in-memory backend.
package b4

import android.app.Activity
import java.util.concurrent.Executor
import java.util.function.Consumer

/** The window backend: b registers a consumer of an activity's layouts, a unregisters it. */
interface a_2 {
    fun b(activity: Activity, executor: Executor, consumer: Consumer<Any?>)

    fun a(consumer: Consumer<Any?>)
}

/** Keeps each activity's consumers and delivers the layouts it is told of through their executors. */
class StandInWindowBackend : a_2 {
    val consumers = mutableMapOf<Activity, MutableMap<Consumer<Any?>, Executor>>()

    override fun b(activity: Activity, executor: Executor, consumer: Consumer<Any?>) {
        consumers.getOrPut(activity) { mutableMapOf() }[consumer] = executor
    }

    override fun a(consumer: Consumer<Any?>) {
        consumers.values.forEach { it.remove(consumer) }
        consumers.values.removeAll { it.isEmpty() }
    }

    /** Tells the consumers of [activity] of [layout]. */
    fun report(activity: Activity, layout: Any?) {
        consumers[activity]?.forEach { (consumer, executor) -> executor.execute { consumer.accept(layout) } }
    }
}
