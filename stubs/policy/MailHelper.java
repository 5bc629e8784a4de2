// Stand-in for the privacy-policy library (not served by any registry): opens a mail to the given
// address with the page title as subject; the toolbar colour is not used here.
package policy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MailHelper {

    public static void openMail(Context context, String title, int color, String email) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
