package app.store;

import app.model.Model;
import app.model.ModelEntry;

import java.util.List;

/**
 * Store of models and their entries, keyed by model id.
 */
public interface ModelStore {

  /**
   * Returns null when no model has the id, at least in the in-memory store.
   */
  public abstract Model getModel(int id);

  /**
   * Adds or replaces a model in the store.
   *
   * @param model Model to store.
   */
  public abstract void update(Model model);

  /**
   * @return An object used to run a series of operations on models as a batch.
   */
  ModelBatch openBatch();

  /**
   * Remove from store.
   *
   * @param messageId Id of the model to remove from the store.
   */
  public abstract boolean remove(int messageId);

  /**
   * Add an entry to the store.
   *
   * @param entry entry to add.
   */
  void addEntry(ModelEntry entry);

  /**
   * Gets the entries for the passed in id.
   *
   * @param messageId Id to get entries for.
   */
  List<ModelEntry> getEntries(int messageId);

  /**
   * Removes all entries for a given id.
   *
   * @param id Id to remove all entries for.
   */
  void removeAllFor(int id);

  /**
   * Clears the store.
   */
  void clear();

  /**
   * The in-memory store ignores this and every record, mark, set and event call below.
   */
  void markComplete(int id);

  /**
   * Updates the entry with the given key of the given model.
   *
   * @param id Model id.
   * @param key Key of the entry within the model.
   * @param timestampMillis Value to set on the entry.
   */
  void updateEntry(int id, int key, long timestampMillis);

  /**
   * In memory, this removes the model outright; its entries stay and the timestamp is unused.
   */
  void expire(int id, long timestampMillis);

  void recordDetails(int id, long timestampMillis, String interactionType,
                     String interactionDetails);

  void recordEvent(int id, String eventKey, long eventTime, long eventData, int eventType);

  void markSent(int id, long lastSentTimestampMillis);

  void recordFailure(int id, Throwable failure, long failureTimestamp);

  void setState(int id, int state);

  void setTimestamp(int id, long timeMillis);

  void recordError(int id, Throwable error);

  void onEvent(int id);

  /**
   * A batch of model operations.
   */
  public interface ModelBatch extends Iterable<Model> {

    /**
     * Adds a model to the batch.
     */
    void insert(Model model);

    /**
     * Replaces a model with the given id in the batch.
     */
    void replace(int id, Model model);

    /**
     * Removes a model from the batch.
     */
    void delete(Model model);

    /**
     * Commits the batch.
     */
    void commit();
  }
}
