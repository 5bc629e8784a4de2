/*
 * Value holder for one ad's source, type, id and optional AdOrder, with equality and hashing over
 * all four fields. The three strings must be non-null at construction; adOrder may be null and is
 * the only field that can change afterwards, through setAdOrder.
 */
package ads;

import kotlin.jvm.internal.Intrinsics;

public final class AdInfo {
    private String adSource;
    private String adType;

    private String adId;
    private AdOrder adOrder;

    public AdInfo(String adSource, String adType, String adId, AdOrder adOrder) {

        Intrinsics.checkNotNullParameter(adSource, "adSource");
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(adId, "adID");

        this.adSource = adSource;
        this.adType = adType;
        this.adId = adId;
        this.adOrder = adOrder;
    }

    public final AdOrder getAdOrder() {
        return this.adOrder;
    }

    /**
     * Changing adOrder changes equals and hashCode, so an instance should not be updated this way
     * while it sits in a hash-based collection.
     */
    public final void setAdOrder(AdOrder adOrder) {
        this.adOrder = adOrder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdInfo)) {
            return false;
        } else {
            AdInfo otherInfo = (AdInfo)other;
            if (!Intrinsics.areEqual(this.adSource, otherInfo.adSource)) {
                return false;
            } else if (!Intrinsics.areEqual(this.adType, otherInfo.adType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.adId, otherInfo.adId)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.adOrder, otherInfo.adOrder);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each string hash is folded in with a multiplier of 31, and the total gets one more
        // factor of 31 before the order's hash is added; a null adOrder adds 0, matching equals,
        // which treats two null orders as equal.
        int baseHash = ((this.adSource.hashCode() * 31 + this.adType.hashCode()) * 31 + this.adId.hashCode()) * 31;
        AdOrder order = this.adOrder;
        int orderHash;
        if (order == null) {
            orderHash = 0;
        } else {
            orderHash = order.hashCode();
        }

        return baseHash + orderHash;
    }

    @Override
    public String toString() {
        return "AdInfo(adSource=" + this.adSource + ", adType=" + this.adType + ", adID=" + this.adId + ", adOrder=" + this.adOrder + ")";
    }
}
