package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends c1 {
    @Override
    public final Random a() {
        // Per-thread generator; don't hand the returned Random to other threads.
        Random current = ThreadLocalRandom.current();
        n01.m(current, "current(...)");
        return current;
    }

}
