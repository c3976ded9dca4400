/*
 * Gives subclasses the activity's result registry and an atomic counter, both created when the
 * activity is constructed.
 */
package base;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Superclass of the app's activities. Its fields are set before any subclass field initialiser
 * runs, so a subclass may register for activity results in a field.
 */
public abstract class BaseActivity extends ComponentActivity {
    public final ActivityResultRegistry activityResultRegistry = getActivityResultRegistry();
    /**
     * Starts at 0, and its increments are atomic, so two callers never receive the same value.
     */
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
}
