// Stand-in for the Google Ad Manager unit setting TokenSetting of the maker's ad mediation library (see
// KeySetting).
package ads.config;

import android.content.Context;

public class TokenSetting extends KeySetting {
    public TokenSetting(Context context, String value) {
        super(context, value);
    }
}
