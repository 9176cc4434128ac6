// Stand-in for the plug-in host's result callback.
package g7

/** The caller's callback: a(result) gets the outcome. */
fun interface c_2 {
    fun a(result: Result<Unit>)
}
