// Stand-in for the data store's guard of its state flow.
package g5

import m0.k0_2

/** True while a state is not final. */
class c_2(kind: Int, x: Any?) : w6.p_2 {
    override fun g(o: Any?, o1: Any?) = o !is k0_2
}
