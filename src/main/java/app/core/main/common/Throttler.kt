/*
 * Chains coroutine jobs per key in a map, so each new block waits for the job before it, including
 * that job's trailing delay.
 */
package app.core.main.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs blocks of one key one after another, each at least windowMs after the one before, so
 * quick repeated taps don't run them all at once and none is lost.
 */
class Throttler(private val scope: CoroutineScope, private val windowMs: Long = 300) {
    private val last = HashMap<String, Job>()

    fun throttle(key: String, block: suspend () -> Unit) {
        val previous = last[key]
        // The map is read and written without a lock, so throttle needs one calling thread. Taps
        // at 0 and 50 ms with a 300 ms window: the second block starts once the first block has
        // finished and 300 ms have passed.
        last[key] = scope.launch {
            previous?.join()
            block()
            delay(windowMs)
        }
    }
}
