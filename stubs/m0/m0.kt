// Stand-in for the key-value data store library: a store over one file, its states, messages and blocks.
package m0

import app.datastore.DataStoreSuspendLambda
import f7.l_2
import i7.e_2
import i7.q
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import l1.f0_2
import w6.p_2

/** A state of the store. */
abstract class u0_2

/** Data: version [a], value [b]. */
class c_2(val a: Int, val b: Any?) : u0_2()

/** The file could not be read: error [b]. */
class n0(val b: Throwable) : u0_2()

/** Final: the store's scope has ended. */
object k0_2 : u0_2()

/** Not read yet. */
object v0_2 : u0_2()

/** The version [a] that an update was made against. */
class m0_2(val a: Int) : u0_2()

/** An update message. */
class l0_2(val block: p_2, val answer: l_2, val lastState: u0_2, val callerContext: CoroutineContext)

/** The data store over [file]: its value, or [default] while there is no file, kept by Java serialization. */
class b0_2(private val file: File, private val default: Any?, val m: CoroutineScope) {
    val r = Cache()
    val v = Actor()

    /** The current value, then each later one (kind 4 of the lambda). */
    val data: Flow<Any?> = flow { DataStoreSuspendLambda(this@b0_2, null)(e_2(this)) }

    init {
        m.coroutineContext[Job]?.invokeOnCompletion {
            r.states.value = k0_2
            v.o.close()
        }
    }

    /** Transforms the value with [transform] (kind 5 of the lambda): the new value. */
    suspend fun update(transform: p_2) = DataStoreSuspendLambda(this, transform, null)(CoroutineScope(currentCoroutineContext()))

    /** [state], or the file's value as version 0 when no data has been read. */
    fun read(state: u0_2): u0_2 {
        if (state !is v0_2 && state !is n0) return state
        val read = try {
            c_2(0, if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() } else default)
        } catch (e: IOException) {
            n0(e)
        }
        return read.also { r.states.value = it }
    }

    /** The state cache: l is the flow of states, L() the current state. */
    class Cache {
        val states = MutableStateFlow<u0_2>(v0_2)
        val l: q = object : q, Flow<Any?> by states {}

        fun L() = states.value
    }

    /** The actor: o is its message channel, p the count of waiting messages, m its scope. */
    inner class Actor {
        val o = h7.c_2(Channel(Channel.UNLIMITED))
        val p = f0_2(AtomicInteger())
        val m = this@b0_2.m

        /** Transforms the value in the caller's context, writes and publishes it when it changed, and answers. */
        suspend fun handle(message: l0_2) {
            try {
                val current = read(r.L())
                if (current is n0) throw current.b
                current as c_2
                val next = withContext(message.callerContext) { message.block(current.b) }
                if (next != current.b) {
                    ObjectOutputStream(file.outputStream()).use { it.writeObject(next) }
                    r.states.value = c_2(current.a + 1, next)
                }
                message.answer.deferred.complete(next)
            } catch (e: Throwable) {
                message.answer.deferred.completeExceptionally(e)
            }
        }
    }
}

/** The read block: kind 2 for the current state, kind 0 for a state the cache published. */
class m_2(private val store: b0_2, x: Any?, private val kind: Int) : p_2 {
    override fun g(o: Any?, o1: Any?) = store.read(if (kind == 2) store.r.L() else o as u0_2)
}

/** The data flow's completion block: the store keeps nothing per collector, so there is nothing to release. */
class n_2(store: b0_2, x: Any?) : p_2 {
    override fun g(o: Any?, o1: Any?) = Unit
}
