/*
 * Gives each subclass its own private SharedPreferences file, looked up by name through the shared
 * context every time getPreferences is called. isCommitByDefault and isCacheEnabled are defaults
 * that a subclass can override.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.ContextHolder;

/**
 * Base of the preference models (IapSp, LoginSp): one SharedPreferences file per model, named by
 * getPrefName(), whose properties are delegated to KeyedValueAccessor.
 */
public abstract class PrefModel {

    public abstract String getPrefName();

    public Context getContext() {
        return ContextHolder.getContext();
    }

    /** Writes go through apply() unless a property asks for commit(). */
    public boolean isCommitByDefault() {
        return false;
    }

    /**
     * Values are read from the preferences each time, so a cached value can never outlive the
     * preferences it came from.
     */
    public boolean isCacheEnabled() {
        return false;
    }

    public SharedPreferences getPreferences() {
        // The same name always maps to the same file, and MODE_PRIVATE keeps it to this app.
        return getContext().getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
    }
}
