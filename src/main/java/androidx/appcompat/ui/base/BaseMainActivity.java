/*
 * Adds nothing of its own; it is an abstract alias for WorkoutSupportActivity.
 */
package androidx.appcompat.ui.base;

public abstract   class BaseMainActivity extends WorkoutSupportActivity
{
}
