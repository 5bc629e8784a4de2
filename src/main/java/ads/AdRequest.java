/*
 * Groups an ad source, an order string and AdExtras parameters for one request; only the order is
 * validated.
 */
package ads;

import android.text.TextUtils;

public class AdRequest {
    private String source;
    private AdExtras params;
    private String order;

    /**
     * @param source 广告源
     * @param order  广告顺序号
     * @param params extras
     */
    public AdRequest(String source, String order, AdExtras params) {
        // TextUtils.isEmpty is true for both null and "", so either order value throws here,
        // before any field is set.
        if (TextUtils.isEmpty(order))
            throw new IllegalArgumentException("Please set ADRequestList.ORDER_NULL as param.");
        this.source = source;
        this.params = params;
        this.order = order;
    }

    public AdExtras getParams() {
        return params;
    }

    public String getSource() {
        return source;
    }

    public String getOrder() {
        return order;
    }

}
