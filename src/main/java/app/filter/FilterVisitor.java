package app.filter;

/**
 * Registers filters on a filter registry.
 */
public interface FilterVisitor {
  /**
   * Registers filters on the given registry.
   *
   * @param filterRegistry Registry to register filters with.
   */
  void accept(FilterRegistry<?> filterRegistry);

}
