// Stand-in for the Google Ad Manager unit setting UserSetting of the maker's ad mediation library (see
// KeySetting).
package ads.config;

import android.content.Context;

public class UserSetting extends KeySetting {
    public UserSetting(Context context, String value) {
        super(context, value);
    }
}
