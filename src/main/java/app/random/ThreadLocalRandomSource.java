package app.random;

import L4.k_2;
import N4.a_2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends a_2 {
    @Override // N4.a_2
    public Random c() {
        // Each thread gets its own generator, so the returned Random should stay on the calling
        // thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        k_2.d(current, "current()");
        return current;
    }
}
