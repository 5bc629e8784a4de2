// Stand-in for the photo-source dialog of the maker's feedback library (not served by any
// registry): a plain list of camera and gallery that reports the choice.
package dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DiscardDialog {

    public interface Listener {
        void onCamera();

        void onGallery();
    }

    private final AlertDialog dialog;

    private DiscardDialog(Context context, final Listener listener) {
        dialog = new AlertDialog.Builder(context)
                .setItems(new String[]{"Camera", "Gallery"}, (d, which) -> {
                    if (which == 0) {
                        listener.onCamera();
                    } else {
                        listener.onGallery();
                    }
                })
                .create();
    }

    public static DiscardDialog create(Context context, Listener listener) {
        return new DiscardDialog(context, listener);
    }

    public void show() {
        dialog.show();
    }
}
