/*
 * Activity base that adds the toolbar setup of its parent and passes permission results unchanged
 * to the superclass.
 */
package stretching.stretch.exercises.back;

import app.listener2.StringDecoder;

public abstract class PermissionBaseActivity extends ToolbarBaseActivity {
    private static final String TAG = StringDecoder.decode("", "");
    private String text = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // No handling is added, so results reach the framework's own dispatch as is.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
