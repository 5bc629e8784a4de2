/*
 * Wraps one string; toString prints a null value as "null".
 */
package ads;

public class AdTag {
    private String value;

    public AdTag(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value + "";
    }
}
