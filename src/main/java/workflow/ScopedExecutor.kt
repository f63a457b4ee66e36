package workflow

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Runs tasks on [executor] until [shutdown]; tasks after that are dropped. */
class ScopedExecutor(private val executor: Executor) : Executor {
    private val shutdown = AtomicBoolean()

    override fun execute(command: Runnable) {
        if (shutdown.get()) return
        executor.execute { if (!shutdown.get()) command.run() }
    }

    fun shutdown() {
        shutdown.set(true)
    }
}
