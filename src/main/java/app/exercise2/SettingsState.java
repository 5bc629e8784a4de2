/*
 * Holds process-wide sound and vibration flags and the last input and output strings in one lazily
 * created object; the public instance field can also be set directly.
 */
package app.exercise2;

public class SettingsState {

    public static SettingsState instance;
    public boolean soundEnabled = true;
    public boolean vibrateEnabled = true;
    public String lastInput = "";
    public String lastOutput = "";

    public static SettingsState getInstance() {
        if (instance == null) {
            instance = new SettingsState();
        }

        return instance;
    }

}
