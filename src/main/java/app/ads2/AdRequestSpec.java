/*
 * Holds one ad request's unit id, order string and extras. The constructor rejects a null or empty
 * order with IllegalArgumentException. The unit id and extras are stored as given, so either may
 * be null.
 */
package app.ads2;

import android.text.TextUtils;

public class AdRequestSpec {

    private String unitId;

    private RequestExtras extras;

    private String order;

    public AdRequestSpec(String unitId, String order, RequestExtras extras) {
        if (TextUtils.isEmpty(order)){
            throw new IllegalArgumentException("Please set ADRequestList.ORDER_NULL as param.");
        }
        this.unitId = unitId;
        this.extras = extras;
        this.order = order;
    }

    public  RequestExtras getExtras() {
        return extras;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getOrder() {
        return order;
    }
}
