/*
 * Wraps the billing layer for screens. Price lookups read cached SkuDetail entries from IapSp by
 * their position in SkuRegistry's subscription list and fall back to fixed strings. The
 * entitlement checks read IapSp's stored purchase data, and these price and entitlement methods
 * ignore their Context argument. purchase starts a flow through IapManager and reacts to its
 * PurchaseResultListener. On success it shows a toast, logs analytics and posts a PurchaseEvent on
 * the event bus. On error it shows showPurchaseFailedDialog and logs the message.
 */
package app.common;

import analytics.Analytics;
import analytics.RestEventLogger;
import app.analytics.AnalyticsTracker;
import app.billing.IapManager;
import app.billing.PurchaseResultListener;
import app.eventbus.EventBusManager;
import app.iap.SkuRegistry;
import app.util3.EventLogger3;
import com.android.billing.SkuDetail;
import com.zaldadex.workout.iap.data.IapSp;
import events.PurchaseEvent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

/**
 * Helper class for managing purchases and premium features.
 */
public class PurchaseHelper {

  /**
   * Gets the primary purchase price
   */
  public static String getPrimaryPrice(Context context) {
      // Position 0 of the subscription list is the primary product; the fixed fallback string is
      // returned whenever IapSp holds no detail for that SKU.
      SkuDetail skuDetail = IapSp.INSTANCE.getSkuDetail(SkuRegistry.INSTANCE.getSubsSkus().get(0));
    if (skuDetail != null) {
      return skuDetail.getPrice();
    }
    return "$4.99";
  }

  /**
   * Gets the secondary purchase price
   */
  public static String getSecondaryPrice(Context context) {
      // Position 1 is read here, so the subscription list needs at least two entries.
      SkuDetail skuDetail = IapSp.INSTANCE.getSkuDetail(SkuRegistry.INSTANCE.getSubsSkus().get(1));
    if (skuDetail != null) {
      return skuDetail.getPrice();
    }
    return "$19.9";
  }

  /**
   * Whether the user holds a premium subscription: one of the subscription SKUs of the
   * SkuRegistry is in the purchase list that the billing code stores (IapSp).
   */
  public static boolean isPurchaseAvailable(Context context) {
    for (String sku : SkuRegistry.INSTANCE.getSubsSkus()) {
      // Returns at the first purchased SKU; an empty SKU list gives false.
      if (IapSp.INSTANCE.getPurchaseData().isPurchased(sku)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether the user has bought anything (remove-ads or premium), which turns the ads off: the
   * purchase list that the billing code stores (IapSp) is not empty.
   */
  public static boolean isIapEnabled(Context context) {
    // Any stored purchase counts, including SKUs outside the subscription list, so this can be
    // true while isPurchaseAvailable is false.
    return !IapSp.INSTANCE.getPurchaseData().getPurchaseList().isEmpty();
  }

  /**
   * Shows purchase failure dialog
   */
  public static void showPurchaseFailedDialog(Activity activity) {
    // Catches Error as well as Exception, so a failure to build or show the dialog, for example on
    // a finishing activity, is only printed.
    try {
      AlertDialog.Builder builder = new ThemedAlertDialog.Builder(
          (Context) activity);
      builder.setTitle(R.string.purchased_failed_title);
      builder.setMessage(R.string.purchased_failed);
      // Both buttons have empty listeners; an AlertDialog button closes the dialog by itself, so
      // either press just dismisses it.
      builder.setPositiveButton(R.string.ttslib_OK,
          (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
          }));
      builder.setNegativeButton(R.string.cancel,
          (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
          }));
      builder.create();
      builder.show();
    } catch (Exception | Error e) {
      e.printStackTrace();
    }

  }

  /**
   * Purchases a SKU
   */
  public static void purchase(Activity activity, String sku) {
    // Logged before the billing call; the success and failure handlers below log under the same
    // IAB category.
    EventLogger3.logEvent((Context) activity, "IAB", "开始付费");
    final Activity act = activity;

    final String purchaseSku = sku;

    // All feedback from the result (toast, dialog, logs) uses the activity captured here.
    IapManager.getInstance().purchaseBySku(activity, sku,
        (PurchaseResultListener) (new PurchaseResultListener() {
          @Override
          public void onSuccess() {
            Toast.makeText((Context) act, act.getString(R.string.purchased_success),
                Toast.LENGTH_LONG).show();
            // Only the remove-ads SKU gets the extra purchase logging; every successful SKU gets
            // the SubSuccess event, the IAB success log and the PurchaseEvent.
            if ("stretching.stretch.exercises.back.removeads".equals(purchaseSku)) {
              Analytics.logPurchase((Context) act, "Setting Remove Ad");
              Analytics.sendEvent((Context) act, "IAB付费成功", "Setting Remove Ad");
              RestEventLogger.logEvent((Context) act, "Setting Remove Ad");
            }

            AnalyticsTracker.logAnalyticsEvent((Context) act, "SubSuccess", new String[0], new Object[0]);
            EventLogger3.logEvent((Context) act, "IAB", "付费成功");
            // Subscribers learn of the new purchase from this event; this helper does not update
            // IapSp itself.
            EventBusManager.getDefault().post(new PurchaseEvent());
          }

          @Override
          public void onError(Exception e) {
            showPurchaseFailedDialog(act);
            EventLogger3.logEvent((Context) act, "IAB", "付费失败");
            // The exception message can be null, and it is passed to the logger as it is.
            EventLogger3.logEvent((Context) act, "IAB-error", e.getMessage());
          }

          // A cancel by the user shows nothing and logs nothing.
          @Override
          public void onCancelled() {
          }
        }));
  }
}
