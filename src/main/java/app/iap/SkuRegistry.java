/*
 * Process-wide registry of SKU IDs, split into in-app and subscription lists, that IapManager
 * queries and accepts as valid purchases.
 */
package app.iap;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SkuRegistry {

    public static final SkuRegistry INSTANCE = new SkuRegistry();

    /**
     * Static lists shared by every caller; the getters return these same mutable lists.
     */
    private static final List<String> inAppSkus = new ArrayList<>();
    private static final List<String> subsSkus = new ArrayList<>();

    private SkuRegistry() {
    }

    public final List<String> getInAppSkus() {
        return inAppSkus;
    }

    public final List<String> getSubsSkus() {
        return subsSkus;
    }

    /**
     * Adds each SKU not already present, keeps insertion order, and returns this so calls can be
     * chained.
     */
    public final SkuRegistry addInAppSkus(String... skus) {
        Intrinsics.checkNotNullParameter(skus, "skus");
        for (String sku : skus) {
            if (!inAppSkus.contains(sku)) {
                inAppSkus.add(sku);
            }
        }
        return this;
    }

    public final SkuRegistry addSubsSkus(String... skus) {
        Intrinsics.checkNotNullParameter(skus, "skus");
        for (String sku : skus) {
            if (!subsSkus.contains(sku)) {
                subsSkus.add(sku);
            }
        }
        return this;
    }
}
