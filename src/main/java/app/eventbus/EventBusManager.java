/*
 * Both getters return greenrobot's process-wide default EventBus, so subscribers registered
 * through one receive events posted through the other.
 */
package app.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: greenrobot's default EventBus under the names the callers use.
 */
public final class EventBusManager {

    private EventBusManager() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
