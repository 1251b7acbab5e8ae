/*
 * Contract for building a ViewFactoryResult from an item and its options.
 */
package unnamed;

public interface ViewFactory {
  ViewFactoryResult create(Object item, ViewFactoryOptions options);
}
