// Stand-in for the window library's direct executor.
package b2

import java.util.concurrent.Executor

/** Runs each task at once, on the calling thread. */
class a_2(kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
