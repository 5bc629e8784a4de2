/*
 * Receives a permission request's outcome, with the same arguments as the platform callback.
 */
package stretching.stretch.exercises.back.permission;

/** Takes the result of a runtime permission request that MediaPermissionActivity hands on. */
public interface PermissionHelper {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
