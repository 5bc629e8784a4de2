package app.filter;

import app.filtering.Filter;

/**
 * Registry of filters by type.
 *
 * @param <T> The implementing type, returned for chaining.
 */
public interface FilterRegistry<T extends FilterRegistry<T>> {

  /**
   * Register a filter for a type.
   *
   * @param type The type to register against.
   * @param filter Filter for values of the type.
   */
  <U> T register(Class<U> type, Filter<? super U> filter);
}
