package app.store;

import android.util.SparseArray;

import app.model.Model;
import app.model.ModelEntry;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Model store that is only held in memory.
 */
public class InMemoryModelStore implements ModelStore {

  /*
   * The models currently known about.
   */
  final SparseArray<Model> models = new SparseArray<>();

  /*
   * Entries, grouped by model id.
   */
  final SparseArray<List<ModelEntry>> entriesByKey = new SparseArray<>();

  @Override
  public ModelBatch openBatch() {
    // Writes through the batch never reach this store, and iterating it yields nothing.
    return new NoOpBatch();
  }

  @Override
  public boolean remove(int key) {
    // Models and entries have separate locks, and no method here holds both at once.
    synchronized (models) {
      models.remove(key);
    }
    // Reports true even when no model had this key.
    return true;
  }

  @Override
  public void expire(int id, long timestampMillis) {
    remove(id);
  }

  @Override
  public void updateEntry(int id, int key, long timestampMillis) {
    synchronized (entriesByKey) {
      List<ModelEntry> entries = entriesByKey.get(id);
      // An id with no entries is a silent no-op.
      if (entries == null) {
        return;
      }
      // Only the first entry with a matching key is updated; later duplicates keep their
      // timestamp.
      for (ModelEntry entry : entries) {
        if (entry.getKey() == key) {
          entry.setTimestamp(timestampMillis);
          return;
        }
      }
    }
  }

  @Override
  public void removeAllFor(int key) {
    synchronized (entriesByKey) {
      entriesByKey.remove(key);
    }
  }

  @Override
  public List<ModelEntry> getEntries(int messageId) {
    // Always a new list, empty for unknown ids; changes to it do not reach the store.
    List<ModelEntry> result = new ArrayList<>();
    List<ModelEntry> entries;
    synchronized (entriesByKey) {
      entries = entriesByKey.get(messageId);
      if (entries != null) {
        result.addAll(entries);
      }
    }
    return result;
  }

  @Override
  public void clear() {
    // Only models are cleared; entriesByKey keeps all its entries.
    synchronized (models) {
      models.clear();
    }
  }


  /**
   * Get a model from the store.
   *
   * @param key Id of the model.
   * @return The model for the given key. Null if there is no matching key.
   */
  @Override
  public Model getModel(int key) {
    synchronized (models) {
      return models.get(key);
    }
  }

  @Override
  public void addEntry(ModelEntry entry) {
    // Entries are grouped by their model id, not by their own key.
    int id = entry.getModelId();
    synchronized (entriesByKey) {
      List<ModelEntry> entries = entriesByKey.get(id);
      // The first entry for an id creates its list; later ones append in arrival order, duplicates
      // included.
      if (entries == null) {
        entries = new ArrayList<>();
        entriesByKey.put(id, entries);
      }
      entries.add(entry);
    }
  }

  @Override
  public void markComplete(int id) {
    // Nothing to do
  }

  @Override
  public void recordDetails(int id, long timestampMillis, String interactionType,
      String interactionDetails) {
    // nothing to do
  }

  @Override
  public void markSent(int id, long lastSentTimestampMillis) {
    // nothing to do
  }

  @Override
  public void recordError(int id, Throwable error) {
    // nothing to do
  }

  @Override
  public void onEvent(int id) {
    // nothing to do
  }

  @Override
  public void recordFailure(int id, Throwable error, long failureTimestamp) {
    // nothing to do
  }

  @Override
  public void recordEvent(int id, String eventKey, long eventTime, long eventData, int eventType) {
    // nothing to do
  }

  @Override
  public void setState(int id, int state) {
    // nothing to do
  }

  @Override
  public void setTimestamp(int id, long timeMillis) {
    // nothing to do
  }

  @Override
  public void update(Model model) {
    // Null is logged and dropped rather than thrown.
    if (model == null) {
      Logger.log(this, "update but model == null!");
      return;
    }
    // Either branch ends with the model stored under its id, even if another thread changes it
    // between the check and the lock.
    if (getModel(model.getId()) != null) {
      // Just replace the model in memory.
      synchronized (models) {
        models.remove(model.getId());
        models.put(model.getId(), model);
      }
    } else {
      // First seen: Store in memory store.
      putModel(model);
    }
  }

  /**
   * Puts a new model into the in-memory store.
   */
  public void putModel(Model model) {
    int key = model.getId();
    synchronized (models) {
      // Overwrites any model already stored under the same id.
      models.put(key, model);
    }
  }

  /**
   * Batch that does nothing.
   */
  class NoOpBatch implements ModelBatch {

    @Override
    public void commit() {
      // no Op
    }

    @Override public void delete(Model model) {
      // no Op
    }

    @Override
    public void insert(Model model) {
      // no Op
    }

    @Override public void replace(final int id, Model model) {
      // no Op
    }

    @Override public Iterator<Model> iterator() {
      return new EmptyModelIterator();
    }
  }

  class EmptyModelIterator implements java.util.Iterator<Model> {

    @Override public boolean hasNext() {
      return false;
    }

    @Override public Model next() {
      // hasNext is always false, and next returns null.
      return null;
    }

    @Override public void remove() {}
  }
}
