// Stand-in for the rate-dialog library (not served by any registry): a plain list of 1 to 5 stars;
// 4 or 5 stars report onRateHigh, fewer report onRateLow.
package rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.RateCallback;

public class RateDialog {

    private final boolean showRtl;
    private final boolean darkTheme;
    private boolean fromSettings;

    public RateDialog(Context context, boolean showRtl, boolean darkTheme) {
        this.showRtl = showRtl;
        this.darkTheme = darkTheme;
    }

    public void setFromSettings(boolean fromSettings) {
        this.fromSettings = fromSettings;
    }

    public void show(Context context, final RateCallback callback) {
        final String[] stars = {"1 \u2605", "2 \u2605", "3 \u2605", "4 \u2605", "5 \u2605"};
        try {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setItems(stars, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int rate = which + 1;
                            if (callback == null) {
                                return;
                            }
                            callback.onLogEvent("rate", fromSettings ? "settings" : "prompt", String.valueOf(rate));
                            if (rate >= 4) {
                                callback.onRateHigh(rate);
                            } else {
                                callback.onRateLow(rate);
                            }
                        }
                    })
                    .create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
            dialog.show();
            if (callback != null) {
                callback.onShow();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}
