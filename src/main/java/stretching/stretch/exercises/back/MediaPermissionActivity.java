/*
 * Routes runtime-permission results to a helper when one is set, first clearing the first-time-ask
 * preference; with no helper, the base activity handles them.
 */
package stretching.stretch.exercises.back;

import app.exercise2.SevenMinsPrefs;
import stretching.stretch.exercises.back.permission.PermissionHelper;

public abstract class MediaPermissionActivity extends ToolbarActivity {
    private PermissionHelper permissionCallback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionCallback != null) {
            SevenMinsPrefs.setBooleanPref(this, "first_time_ask_permission", false);
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
