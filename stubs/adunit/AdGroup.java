// Stand-in for the placement group of the maker's ad mediation library: its name is the key of
// the group's stored config.
package adunit;

public class AdGroup {
    private final String name;

    public AdGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
