/*
 * Returns the calling thread's ThreadLocalRandom every time random is read, so each thread uses
 * its own generator.
 */
package random

import rng.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
