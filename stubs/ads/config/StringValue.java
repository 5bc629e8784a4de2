// Stand-in for the StringValue holder of the maker's ad mediation library: a placement key passed to a request.
package ads.config;

public class StringValue {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
