package app.datastore

import android.app.Activity
import java.util.function.Consumer

/**
 * Offers the window layouts of an activity that [backend] reports.
 */
class WindowLayoutTracker(@JvmField val backend: b4.a_2) {
    /**
     * Collecting it registers a consumer for [activity] and unregisters it when the collection stops.
     */
    fun layouts(activity: Activity) = j7.c_2(DataStoreSuspendLambda(this, activity, null, 0))
}

/**
 * Sends each value it is given into the channel of the producer [scope].
 */
class ChannelConsumer(@JvmField val kind: Int, @JvmField val scope: h7.p_2) : Consumer<Any?> {
    override fun accept(value: Any?) {
        scope.channel.trySend(value)
    }
}

/**
 * Unregisters [consumer] from the backend of [tracker].
 */
class LayoutCallbackCloser(@JvmField val tracker: WindowLayoutTracker, @JvmField val consumer: ChannelConsumer) : () -> Unit {
    override fun invoke() = tracker.backend.a(consumer)
}
