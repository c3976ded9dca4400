/*
 * Receives the answer map from a multiple-permission request and looks only at fine location. A
 * denial or a missing entry leaves the flag as it was, so this never clears it.
 */
package callback;

import android.Manifest;

import androidx.activity.result.ActivityResultCallback;

import com.callatix.speedometer.Speedometer;

import java.util.Map;

/** Marks the location permission as granted on the speedometer once it is. */
public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final Speedometer speedometer;

    public PermissionResultCallback(Speedometer speedometer) {
        this.speedometer = speedometer;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        // Comparing with Boolean.TRUE handles the null from a missing key without unboxing.
        if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION))) {
            this.speedometer.permissionGranted = true;
        }
    }
}
