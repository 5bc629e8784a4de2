// Stand-in for the file-provider authority of the maker's feedback library (not served by any
// registry): the authority the feedback page shares its camera photos under.
package provider;

import android.content.Context;

public class AuthorityHelper {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
