// Stand-in for the page config of the maker's feedback library (not served by any registry): it
// is the listener a submission reports to and may wrap the page's context (here it keeps it).
package config;

import android.content.Context;

import callback.FeedbackListener;

public class FeedbackConfig implements FeedbackListener {

    public Context wrapContext(Context base) {
        return base;
    }
}
