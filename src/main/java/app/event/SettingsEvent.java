/*
 * Event with a single final int type; its codes are the posters' own.
 */
package app.event;

/**
 * Posted when saved training settings changed (e.g. a plan was deleted); lists redraw.
 */
public class SettingsEvent {
    public final int type;

    public SettingsEvent(int type) {
        this.type = type;
    }
}
