// Stand-in for the placement helpers of the maker's ad mediation library.
package placement;

public class PlacementIds {

    /**
     * An order string given by the caller replaces the stored one.
     */
    public static String applyCondition(String condition, String order) {
        return condition;
    }

    /**
     * The id part of an order code is the unit id itself.
     */
    public static String resolve(String id) {
        return id;
    }
}
