/*
 * Three-argument function type over untyped Objects, extending pr0.
 */
package unnamed;

public interface TriFunction extends pr0 {
    Object invoke(Object first, Object second, Object third);
}
