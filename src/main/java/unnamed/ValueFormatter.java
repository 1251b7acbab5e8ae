/*
 * Turns a value into display text, using the given context for formatting.
 */
package unnamed;

public interface ValueFormatter {
    String format(Object value, FormatContext context);
}
