/*
 * Single-method interface whose d takes no arguments and returns a jm2.
 */
package unnamed;

public interface km2 {
    jm2 d();
}
