/*
 * Keeps one ConfigManager in a static field. Companion.getInstance creates it on the first call,
 * getInstanceOrNull reads it without creating one, and setInstance can replace or clear it
 * directly.
 */
package app.core;

import android.content.Context;

public final class ConfigManager {
    public static final Companion companion = new Companion();
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance once
     * another thread has stored it.
     */
    private static volatile ConfigManager instance;

    private int status = -1;

    public final void attachContext(Context context) {
    }

    public final void detachContext(Context context) {
    }

    public static final class Companion {
        private Companion() {
        }

        // Lazily creates the shared instance using double-checked locking.
        public final ConfigManager getInstance() {
            ConfigManager current = ConfigManager.getInstanceOrNull();
            if (current == null) {
                synchronized (this) {
                    // Read again under the lock because another thread may have stored an instance
                    // between the first check and entering this block.
                    current = ConfigManager.getInstanceOrNull();
                    if (current == null) {
                        current = new ConfigManager();
                        ConfigManager.setInstance(current);
                    }
                }
            }
            return current;
        }
    }

    public static final ConfigManager getInstanceOrNull() {
        return instance;
    }

    public static final void setInstance(ConfigManager configManager) {
        instance = configManager;
    }
}
