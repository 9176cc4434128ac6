// Stand-in for kotlin's continuation interceptor.
package n6

import kotlin.coroutines.ContinuationInterceptor

object c_2 {
    /** The interceptor's context key. */
    val l = ContinuationInterceptor
}
