/*
 * Handles a dialog button tap by storing false under "google" in the private "test_key"
 * preferences. It then shows a short toast whose text PromoDialog.decode produces from one of
 * three encoded strings, picked by PromoDialog's region checks.
 */
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

final class DisableGoogleDialogListener implements DialogInterface.OnClickListener {

    final Context context;

    DisableGoogleDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.getSharedPreferences("test_key", Context.MODE_PRIVATE).edit().putBoolean("google", false).apply();
        String msg;
        // The primary-region check is tested first, so it wins when both checks would match.
        if (PromoDialog.isPrimaryRegion()) {
            msg = "0JHRg9C00LXQvCDRgNCw0LTRiywg0LXRgdC70Lgg0LLRiyDQv9C+0YHQtdGC0LjRgtC1IHd3dy5hbmRyb9C1ZWQucnUh";
        } else if (PromoDialog.isSecondaryRegion()) {
            msg = "6K+36K6/6ZeuIGFuZHJv0LVlZC5jbiE";
        } else {
            msg = "UGzQtdCwc2UgdmlzaXQgYW5kcm/QtWVkLnN0b3JlIQ";
        }

        Toast.makeText(context, PromoDialog.decode(msg), Toast.LENGTH_SHORT).show();
    }
}
