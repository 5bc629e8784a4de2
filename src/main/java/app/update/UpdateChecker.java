/*
 * Decides whether to show an update prompt, using stored JSON and a status counter persisted
 * through AdFilter. checkUpdate shows a dialog only at status 0 or 6, when the JSON type is 1 or 3
 * and its update_ver exceeds the current version; at other statuses below 7 it advances the
 * counter. The dialog's buttons write the counter back, which controls when the next prompt can
 * appear.
 */
package app.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.analytics.Analytics;
import app.dialog.UpdateStrings;
import app.dialog.UpdateStyles;
import app.filter.AdFilter;
import app.market.MarketLauncher;

import org.json.JSONObject;

public class UpdateChecker {
    public void checkUpdate(final Context context, boolean report) {
        int status = AdFilter.getUpdateStatus(context);
        // Example: after Later sets status 1, the next five checks raise it to 2, 3, 4, 5 and 6
        // without prompting, and the sixth check can prompt again; at status 7 or above this
        // method does nothing.
        if (status == 0 || status == 6) {
            String json = AdFilter.getUpdateJson(context);
            if (json != null && !json.equals("")) {
                try {
                    // A missing package, type or update_ver key throws JSONException, which the
                    // catch below logs.
                    JSONObject info = new JSONObject(json);
                    // Below API level 30, an installed package named in the JSON ends the check
                    // with no prompt and no status change.
                    if (Build.VERSION.SDK_INT < 30 && MarketLauncher.isAppInstalled(context, info.getString("package"))) {
                        return;
                    }
                    int type = info.getInt("type");
                    if (type == 1 || type == 3) {
                        final int version = info.getInt("update_ver");
                        if (version > AdFilter.getCurrentVersion(context)) {
                            final String url = info.optString("url_market");
                            showUpdateDialog(context, url, info.optString("title"), info.optString("info"), version, report);
                        }
                    }
                } catch (Throwable e) {
                    Analytics.getInstance().logError(context, e);
                }
            }
        } else if (status < 7) {
            // Other statuses only count up until they reach 7.
            AdFilter.setUpdateStatus(context, status + 1);
        }
    }

    private void showUpdateDialog(final Context context, final String url, String title, String message, final int version, boolean forced) {
        try {
            // The report flag only selects the dialog style; the buttons stay the same.
            int style = forced ? UpdateStyles.AlertDialogStyle : UpdateStyles.AlertDialogTheme;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
            if (TextUtils.isEmpty(title)) {
                builder.setTitle(UpdateStrings.DEFAULT_TITLE);
            } else {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            builder.setPositiveButton(UpdateStrings.UPDATE_NOW, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Records the offered version, opens the market URL, then resets status to 0,
                    // so a later check can prompt again while update_ver still exceeds the current
                    // version.
                    AdFilter.setSkippedVersion(context, version);
                    MarketLauncher.openUrl(context, url);
                    AdFilter.setUpdateStatus(context, 0);
                }
            });
            builder.setNegativeButton(UpdateStrings.LATER, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Setting 1 starts the count toward 6 traced in checkUpdate.
                    AdFilter.setUpdateStatus(context, 1);
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            // Only touches outside the dialog are blocked; setCancelable is left unchanged.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            Analytics.getInstance().logError(context, e);
        }
    }
}
