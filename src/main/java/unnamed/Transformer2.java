/*
 * Single-method mapping from one Transformable to another.
 */
package unnamed;

public interface Transformer2 {
    Transformable apply(Transformable value);
}
