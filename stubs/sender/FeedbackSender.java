// Stand-in for the sender of the maker's feedback library (not served by any registry), which
// uploads a submission to the maker's server. There is no server here: nothing is sent, and the
// page is told at once that submitting has ended.
package sender;

import android.app.Activity;
import android.net.Uri;

import java.util.List;

import callback.FeedbackListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FeedbackSender {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public void submit(Activity activity, String message, String options, FeedbackListener listener,
                List<Uri> photos, Function0<Unit> endListener) {
            endListener.invoke();
        }
    }
}
