// Stand-in for the preferences plug-in and the blocks that the lambdas build in its package.
package h6

import android.content.Intent
import android.net.Uri
import app.datastore.DataStoreSuspendLambda
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.Base64
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking
import m0.b0_2
import m0.c_2

/** Kind 2 builds an intent from map [y]; kind 3 is true for a data state whose version is not above [x]'s. */
class b_2(private val x: Any?, private val y: Any?, z: Any?, private val kind: Int) : w6.p_2 {
    constructor(x: Any?, y: Any?, kind: Int) : this(x, y, null, kind)

    override fun g(o: Any?, o1: Any?): Any? {
        if (kind == 3) return o is c_2 && o.a <= (x as c_2).a
        // "action" is the action, "data" the Uri, every other entry a string extra.
        val map = y as Map<*, *>
        return Intent(map["action"] as String?).apply {
            (map["data"] as String?)?.let { data = Uri.parse(it) }
            for ((key, value) in map) if (key != "action" && key != "data") putExtra(key.toString(), value?.toString())
        }
    }
}

/** The preferences plug-in: its values live in [store], a map of keys to values. */
class k1_2(val store: b0_2) {
    val p = ListEncoder()

    /** Stores [list] under [key] (kind 1 of the lambda), to completion. */
    fun setStringList(key: String, list: List<String>) {
        runBlocking { DataStoreSuspendLambda(this@k1_2, list, key, null, 1)(null) }
    }

    companion object {
        /** Stores [value] under [key] by an update of [plugin]'s store. */
        @Suppress("UNCHECKED_CAST")
        fun a(plugin: k1_2, key: String, value: Any?, continuation: Continuation<*>) = p6.callSuspending(continuation) {
            plugin.store.update(w6.p_2 { (it as Map<String, Any?>) + (key to value) })
        }
    }
}

/** Encodes a list as Base64 of its Java serialization. */
class ListEncoder {
    fun m(list: List<*>): String {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(ArrayList(list)) }
        return Base64.getEncoder().encodeToString(bytes.toByteArray())
    }
}
