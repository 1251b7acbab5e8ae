/*
 * Holds three final references with value equality. equals compares each slot with null-aware
 * equality. hashCode folds the slots as (h1*31 + h2)*31 + h3, counting null as 0, and toString
 * prints "(a, b, c)". Serializing it succeeds only if all three values are serializable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference short-circuits to true.
        if (this != obj) {
            if (!(obj instanceof Triple)) {
                return false;
            }
            Triple triple = (Triple) obj;
            if (!Intrinsics.areEqual(this.first, triple.first)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.second, triple.second)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.third, triple.third)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int i = 0;
        // Example: for the Integers 1, 2 and 3 this gives (1*31 + 2)*31 + 3 = 1026.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        int hashCode2 = (hashCode + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Object obj3 = this.third;
        if (obj3 != null) {
            i = obj3.hashCode();
        }
        return hashCode2 + i;
    }
}
