/*
 * Supplies the calling thread's ThreadLocalRandom as c1's Random source.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends c1 {
    @Override
    public final Random a() {
        Random current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }

}
