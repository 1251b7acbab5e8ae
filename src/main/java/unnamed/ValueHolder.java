/*
 * Adds a getValue accessor, returning an untyped Object, to ValueSource.
 */
package unnamed;

public interface ValueHolder extends ValueSource {
    Object getValue();
}
