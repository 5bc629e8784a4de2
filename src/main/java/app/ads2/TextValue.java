/*
 * Wraps one string; toString appends "" so a null text yields "null" instead of null.
 */
package app.ads2;

public class TextValue {

    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text + "";
    }
}
