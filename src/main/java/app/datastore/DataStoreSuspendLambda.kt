/*
 * Runs one of six coroutine bodies chosen by kind, and each body is a resumable state machine in m
 * that is driven by label. g is the entry point: it calls i to build a fresh instance that carries
 * the captured values, plus the incoming value as receiver for every kind except 1 and 3, and then
 * runs m on that instance with Unit. In each body, label 0 does the first step, and label is set
 * to the next state just before every call that can return the suspended marker. A resume with a
 * label the body does not expect reaches k1.d_2.n and returns null. The kinds read receiver,
 * capturedFirst and capturedSecond differently, and kind 4 also uses receiver and capturedFirst to
 * keep values across its suspensions.
 */
package app.datastore

import android.app.Activity
import android.content.Intent
import f7.x_2
import h6.k1_2
import i7.r_2
import i7.t_2
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import l1.f0_2
import m.s3_2
import m0.b0_2
import m0.k0_2
import m0.l0_2
import m0.m0_2
import m0.n0
import m0.u0_2
import m0.v0_2

/**
 * Suspend lambda shared by several coroutine bodies; [kind] selects which body runs.
 */
class DataStoreSuspendLambda : p6.h_2, w6.p_2 {
    /**
     * Resume point of the state machine in m. It is 0 before the first run, and it is set to the
     * next state before each call that can suspend, so a resumed run continues after that call.
     */
    @JvmField
    var label: Int = 0

    /**
     * Fixed at construction. Kinds 0 to 3 come from the general constructors and 4 and 5 from the
     * store constructors; any value outside 0 to 4 runs the last branch of i and m.
     */
    @JvmField
    val kind: Int

    /**
     * For kinds 0, 2, 4 and 5, i sets this from the incoming value; kinds 1 and 3 get it at
     * construction. Kinds 2 and 4 clear it before their last suspension.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Mutable because kind 4 stores the emitted data here across its second suspension and clears
     * it before the third.
     */
    @JvmField
    var capturedFirst: Any? = null

    @JvmField
    val capturedSecond: Any?

    constructor(store: b0_2, block: w6.p_2, continuation: Continuation<*>?) : super(2, continuation) {
        // Kind 5 keeps the store first and the update block second, which is the order its
        // branches in i and m read them.
        kind = 5
        capturedFirst = store
        capturedSecond = block
    }

    /**
     * Leaves receiver unset; for kinds 0 and 2, i assigns it right after construction.
     */
    constructor(first: Any?, second: Any?, continuation: Continuation<*>?, kind: Int) : super(2, continuation) {
        this.kind = kind
        capturedFirst = first
        capturedSecond = second
    }

    /**
     * Kind 4 keeps its store in capturedSecond so that capturedFirst stays free for the data saved
     * across suspension.
     */
    constructor(store: b0_2, continuation: Continuation<*>?) : super(2, continuation) {
        kind = 4
        capturedSecond = store
    }

    /**
     * Used by kinds 1 and 3, whose receiver is fixed at creation instead of being supplied by i.
     */
    constructor(first: Any?, second: Any?, third: Any?, continuation: Continuation<*>?, kind: Int) : super(2, continuation) {
        this.kind = kind
        receiver = first
        capturedFirst = second
        capturedSecond = third
    }

    /**
     * Never resumes this instance: each call runs a new copy from label 0, so the same lambda can
     * be invoked repeatedly.
     */
    override fun g(o: Any?, o1: Any?): Any? {
        return (i(o, o1 as Continuation<*>) as DataStoreSuspendLambda).m(Unit)
    }

    /**
     * Copies the captured values into a new instance bound to the given continuation. For kinds 1
     * and 3, the value argument is dropped.
     */
    override fun i(value: Any?, continuation: Continuation<*>): Continuation<*> {
        when (kind) {
            0 -> {
                val lambda = DataStoreSuspendLambda(capturedFirst, capturedSecond, continuation, 0)
                lambda.receiver = value
                return lambda
            }
            1 -> return DataStoreSuspendLambda(receiver, capturedFirst, capturedSecond, continuation, 1)
            2 -> {
                val lambda = DataStoreSuspendLambda(capturedFirst, capturedSecond, continuation, 2)
                lambda.receiver = value
                return lambda
            }
            3 -> return DataStoreSuspendLambda(receiver, capturedFirst, capturedSecond, continuation, 3)
            4 -> {
                val lambda = DataStoreSuspendLambda(capturedSecond as b0_2, continuation)
                lambda.receiver = value
                return lambda
            }
            else -> {
                val lambda = DataStoreSuspendLambda(capturedFirst as b0_2, capturedSecond as w6.p_2, continuation)
                lambda.receiver = value
                return lambda
            }
        }
    }

    /**
     * o is the value the last suspended call resumed with, or the Unit passed by g on the first
     * run. The method returns the suspended marker to pause, and otherwise Unit or, for kind 5,
     * the awaited answer.
     */
    override fun m(o: Any?): Any? {
        when (kind) {
            0 -> {
                // Registers a layout listener for the activity and waits until the channel closes.
                val tracker = capturedFirst as WindowLayoutTracker
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        k1.d_2.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a_2.b(o)
                } else {
                    kotlin.a_2.b(o)
                    val scope = receiver as h7.p_2
                    // The same consumer object goes to both the backend registration and the
                    // closer, so the closer receives exactly what was registered.
                    val consumer = ChannelConsumer(0, scope)
                    tracker.backend.b(capturedSecond as Activity, b2.a_2(1), consumer)
                    val closer = LayoutCallbackCloser(tracker, consumer)
                    // Set before h7.j.b so that, if it suspends, the resume lands in state 1 and
                    // ends with Unit.
                    label = 1
                    if (h7.j.b(scope, closer, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val plugin = receiver as k1_2
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        k1.d_2.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a_2.b(o)
                } else {
                    kotlin.a_2.b(o)
                    // The list in capturedFirst is converted by plugin.p.m and appended to the
                    // fixed prefix, and the combined string is passed to k1_2.a along with the key
                    // from capturedSecond.
                    val encoded = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + plugin.p.m(capturedFirst as List<*>)
                    val key = capturedSecond as String
                    label = 1
                    if (k1_2.a(plugin, key, encoded, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            2 -> {
                // Starts a producer for the channel flow and emits everything it sends.
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        k1.d_2.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    kotlin.a_2.b(o)
                } else {
                    kotlin.a_2.b(o)
                    // Read here: the resumed state 1 finds receiver cleared.
                    val scope = receiver as CoroutineScope
                    val collector = capturedFirst as i7.e_2
                    val channelFlow = capturedSecond as j7.c_2
                    val context = channelFlow.l
                    val capacity = channelFlow.m
                    // A capacity of -3 becomes -2 before h7.j.a is called; any other value, for
                    // example 0 or 64, passes through unchanged.
                    val adjustedCapacity = if (capacity == -3) Channel.BUFFERED else capacity
                    val overflow = channelFlow.n
                    val block = j7.b_2(channelFlow, null, 0)
                    val channel = h7.j.a(adjustedCapacity, overflow, 4)
                    // Combines the scope's coroutineContext with the flow's context.
                    // Dispatchers.Default is added only when the result is not already that object
                    // and it holds no ContinuationInterceptor.
                    val newContext = x_2.c(scope.coroutineContext, context, true)
                    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
                    val producerContext =
                        if (newContext !== defaultDispatcher && newContext[ContinuationInterceptor] == null) newContext + defaultDispatcher else newContext
                    val producer = h7.p_2(producerContext, channel)
                    // The producer is started with CoroutineStart.ATOMIC and the block built from
                    // the flow, on the channel that r_2.b then reads for the collector.
                    producer.X(CoroutineStart.ATOMIC, producer, block)
                    // Cleared before suspending so this instance no longer holds the scope.
                    receiver = null
                    label = 1
                    val emitted = r_2.b(collector, producer, true, this)
                    if (emitted === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            3 -> {
                // Builds the intent off the main dispatcher and reports the outcome to the callback.
                val callback = capturedFirst as g7.c_2
                val launcher = receiver as s3_2
                val suspended = COROUTINE_SUSPENDED
                val state = label
                var result = o
                // Holds any error from the resumed value, the dispatched block or applying the
                // intent; it decides whether the callback gets success or failure.
                var failure: Throwable? = null
                if (state != 0) {
                    if (state != 1) {
                        k1.d_2.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        kotlin.a_2.b(result)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown rather than being reported through the
                        // callback.
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    kotlin.a_2.b(result)
                    try {
                        val dispatcher = launcher.e
                        // The block built from the launcher and the map in capturedSecond is
                        // passed to x_2.n with the launcher's e, and its result is the intent
                        // applied below.
                        val block = h6.b_2(launcher, capturedSecond as Map<*, *>, null, 2)
                        label = 1
                        result = x_2.n(dispatcher, block, this)
                        if (result === suspended) {
                            return suspended
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                if (failure == null) {
                    try {
                        // The callback gets success only when s3_2.b returns normally. If this
                        // step throws, the error is caught and reported through the failure path
                        // below.
                        s3_2.b(launcher, result as Intent?)
                        callback.a(Result.success(Unit))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Errors caught above are delivered to the callback instead of propagating out of
                // the coroutine.
                if (failure != null) {
                    callback.a(Result.failure<Unit>(failure))
                }
                return Unit
            }
            4 -> {
                // Reads the current data, emits it, then emits every later update.
                val store = capturedSecond as b0_2
                val suspended = COROUTINE_SUSPENDED
                val state = label
                val current: u0_2
                val collector: i7.e_2
                // States 0 and 1 share the path that reads and checks the current state. State 2
                // resumes after the first emit, with the collector and data restored from the
                // fields. State 3 only finishes.
                if (state != 0 && state != 1) {
                    if (state != 2) {
                        if (state == 3) {
                            kotlin.a_2.b(o)
                            return Unit
                        }
                        k1.d_2.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    current = capturedFirst as m0.c_2
                    collector = receiver as i7.e_2
                    kotlin.a_2.b(o)
                } else {
                    var result = o
                    if (state != 0) {
                        collector = receiver as i7.e_2
                        kotlin.a_2.b(result)
                    } else {
                        kotlin.a_2.b(result)
                        collector = receiver as i7.e_2
                        // Written back so the collector is still held in receiver while x_2.n may
                        // suspend.
                        receiver = collector
                        label = 1
                        // The read block m0.m_2 for the store is passed to x_2.n with the context of
                        // store.m, and its result is the u0_2 checked below.
                        val read = x_2.n(store.m.coroutineContext, m0.m_2(store, null, 2), this)
                        if (read === suspended) {
                            return suspended
                        }
                        result = read
                    }
                    current = result as u0_2
                    // Only m0.c_2 goes on to emit. n0 rethrows its stored b, and k0_2 ends without
                    // emitting. v0_2 and m0_2 reach k1.d_2.n and return null, and any other type
                    // throws NoWhenBranchMatchedException.
                    if (current !is m0.c_2) {
                        if (current !is v0_2) {
                            if (current is n0) {
                                throw current.b
                            }
                            if (current is k0_2) {
                                return Unit
                            }
                            if (current !is m0_2) {
                                throw NoWhenBranchMatchedException()
                            }
                            k1.d_2.n("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        k1.d_2.n("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        return null
                    }
                    val data = current
                    val value = data.b
                    // Saved before emitting so that state 2 can restore the collector and the
                    // data.
                    receiver = collector
                    capturedFirst = data
                    label = 2
                    if (collector.h(value, this) === suspended) {
                        return suspended
                    }
                }
                // After the first value, store.r.l is wrapped step by step: mapped with the read
                // block, then passed through a1.c_2 kinds 13, 15, 14 and 12 and f0_2. The result
                // is collected into the same collector.
                val updates = store.r.l
                val read = m0.m_2(store, null, 0)
                val mapped = a1.c_2(13, read, updates)
                val guard = g5.c_2(2, null)
                val taken = a1.c_2(15, mapped, guard)
                // The filter captures the data already emitted, which is why current must be the
                // m0.c_2 from the first step.
                val filter = h6.b_2(current, null, 3)
                val filtered = a1.c_2(14, taken, filter)
                val distinct = f0_2(filtered)
                val completion = m0.n_2(store, null)
                val flow = a1.c_2(12, distinct, completion)
                // Cleared before the last suspension because state 3 no longer reads them.
                receiver = null
                capturedFirst = null
                label = 3
                // A collector of type t_2 makes this branch throw its l instead of collecting.
                if (collector is t_2) {
                    throw collector.l
                }
                val emitted = flow.v(collector, this)
                if (emitted === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                // Sends an update message to the store's actor and waits for its answer.
                val store = capturedFirst as b0_2
                val suspended = COROUTINE_SUSPENDED
                val state = label
                var result = o
                if (state != 0) {
                    if (state == 1) {
                        kotlin.a_2.b(result)
                        return result
                    }
                    k1.d_2.n("call to 'resume' before 'invoke' with coroutine")
                } else {
                    kotlin.a_2.b(result)
                    val scope = receiver as CoroutineScope
                    // G(null) is called on answer before the message is sent, and answer is
                    // awaited with V only after the send result is checked.
                    val answer = f7.l_2(true)
                    answer.G(null)
                    val cached = store.r.L()
                    // A cached m0.c_2 is sent as m0_2 of its a; any other cached state is sent
                    // unchanged.
                    val lastState = if (cached is m0.c_2) m0_2(cached.a) else cached
                    // The message carries the update block from capturedSecond, the answer, that
                    // last state and the caller scope's coroutineContext.
                    val message = l0_2(capturedSecond as w6.p_2, answer, lastState, scope.coroutineContext)
                    val actor = store.v
                    val sendResult = actor.o.l(message)
                    // An h7.h_2 result throws its cause, or a new ClosedSendChannelException when the
                    // cause is null.
                    if (sendResult is h7.h_2) {
                        val cause = sendResult.a
                        throw cause ?: ClosedSendChannelException("Channel was closed normally")
                    }
                    if (sendResult !is h7.i_2) {
                        // Only the sender that moves the counter from 0 to 1 calls x_2.h with a
                        // j7.b_2 block for the actor; later senders skip that call.
                        if ((actor.p.l as AtomicInteger).getAndIncrement() == 0) {
                            x_2.h(actor.m, j7.b_2(actor, null, 7))
                        }
                        label = 1
                        // The awaited answer becomes this body's return value, unlike the other
                        // kinds, which return Unit.
                        result = answer.V(this)
                        if (result === suspended) {
                            result = suspended
                        }
                        return result
                    }
                    // An h7.i_2 result reaches k1.d_2.n, and the body returns null.
                    k1.d_2.n("Check failed.")
                }
                result = null
                return result
            }
        }
    }
}
