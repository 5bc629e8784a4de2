/*
 * Backs a delegated property with a JSON string kept under one preferences key. getValue reads the
 * string from the owning PrefModel's preferences and parses it with Gson into the stored Type;
 * setValue turns the value into JSON and writes it back. Both methods are synchronized on the
 * accessor and share the cached field when caching is on, so a write also updates what later reads
 * return.
 */
package prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * A property of a PrefModel stored as Gson JSON under one key of the model's preferences. With
 * no key the property name is used; an absent value reads as the default.
 */
public class KeyedValueAccessor<T> implements ReadWriteProperty<Object, T> {

    private static final Gson GSON = new Gson();

    /**
     * A full reflective Type, rather than a Class, lets Gson rebuild generic values such as a list
     * of strings.
     */
    private final Type type;
    private final T defaultValue;
    private final String key;
    private final boolean commit;
    private final boolean cache;
    private T cached;

    public KeyedValueAccessor(Type type, T defaultValue, String key, boolean commit, boolean cache) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.key = key;
        this.commit = commit;
        this.cache = cache;
    }

    private String keyOf(KProperty<?> property) {
        return key != null ? key : property.getName();
    }

    @Override
    public synchronized T getValue(Object thisRef, KProperty<?> property) {
        // A cached null counts as no cache, so with a null default every read goes back to the
        // preferences.
        if (cache && cached != null) {
            return cached;
        }
        // thisRef must be a PrefModel; any other owner fails with a ClassCastException.
        String json = ((PrefModel) thisRef).getPreferences().getString(keyOf(property), null);
        // A missing key and JSON that parses to null both fall back to defaultValue below.
        T value = json == null ? null : GSON.<T>fromJson(json, type);
        if (value == null) {
            value = defaultValue;
        }
        if (cache) {
            cached = value;
        }
        return value;
    }

    @Override
    public synchronized void setValue(Object thisRef, KProperty<?> property, T value) {
        SharedPreferences.Editor editor = ((PrefModel) thisRef).getPreferences().edit().putString(keyOf(property), GSON.toJson(value));
        // commit writes to disk before returning; apply updates memory at once and writes later.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
        if (cache) {
            cached = value;
        }
    }
}
