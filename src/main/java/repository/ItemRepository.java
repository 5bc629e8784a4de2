/*
 * Lazily created singleton that hands out the items ExerciseManager has loaded.
 */
package repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.exercise3.ExerciseManager;
import model.ContentItem;

/**
 * The music tracks known on this machine, as ExerciseManager keeps them.
 */
public class ItemRepository {

    private static ItemRepository instance;

    public static synchronized ItemRepository getInstance() {
        if (instance == null) {
            instance = new ItemRepository();
        }
        return instance;
    }

    public List<ContentItem> loadItems(Context context) {
        // The new ArrayList is a copy, so callers can change it without touching ExerciseManager's
        // own list.
        return new ArrayList<>(ExerciseManager.getInstance(context).getLoadedItems());
    }
}
