/*
 * Supplies the calling thread's ThreadLocalRandom as the RandomSource after a non-null check, so
 * each thread gets its own generator.
 */
package app.random;

import checks.NullChecks;
import randombase.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider extends RandomSource {
    @Override // randombase.RandomSource
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        NullChecks.requireNotNullValue(current, "current()");
        return current;
    }
}
