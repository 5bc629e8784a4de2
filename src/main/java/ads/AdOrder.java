/*
 * Immutable description of an ad's position: an index, a total floor count and a non-null floor
 * name, compared and hashed by all three fields.
 */
package ads;

import kotlin.jvm.internal.Intrinsics;

public final class AdOrder {
    /**
     * No relation between index and totalFloors is enforced; any ints are accepted.
     */
    private final int index;
    private final int totalFloors;

    private final String floorName;

    public AdOrder(int index, int totalFloors, String floorName) {
        Intrinsics.checkNotNullParameter(floorName, "floorName");
        this.index = index;
        this.totalFloors = totalFloors;
        this.floorName = floorName;
    }

    public final String getFloorName() {
        return this.floorName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdOrder)) {
            return false;
        } else {
            AdOrder otherOrder = (AdOrder)other;
            if (this.index != otherOrder.index) {
                return false;
            } else if (this.totalFloors != otherOrder.totalFloors) {
                return false;
            } else {
                return Intrinsics.areEqual(this.floorName, otherOrder.floorName);
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: index 1 and totalFloors 3 give (1*31+3)*31 = 1054, to which the floor name's
        // hash is added; int overflow wraps around.
        return ((this.index * 31 + this.totalFloors) * 31) + this.floorName.hashCode();
    }

    @Override
    public String toString() {
        return "ADOrder(index=" + this.index + ", totalFloors=" + this.totalFloors + ", floorName=" + this.floorName + ")";
    }
}
