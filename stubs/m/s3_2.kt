// Stand-in for the intent launcher plug-in.
package m

import android.app.Activity
import android.content.Intent
import app.datastore.DataStoreSuspendLambda
import f7.x_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Starts activities from [activity] for intents built from maps, in its own scope over [coroutineContext]. */
class s3_2(val activity: Activity, override val coroutineContext: CoroutineContext) : CoroutineScope {
    /** The dispatcher that builds intents. */
    val e: CoroutineDispatcher = Dispatchers.IO

    /** Launches the intent built from [map] (kind 3 of the lambda); the outcome goes to [callback]. */
    fun launchIntent(map: Map<*, *>, callback: g7.c_2) = x_2.h(this, DataStoreSuspendLambda(this, callback, map, null, 3))

    companion object {
        fun b(launcher: s3_2, intent: Intent?) = launcher.activity.startActivity(intent)
    }
}
