package callback;

import android.Manifest;

import androidx.activity.result.ActivityResultCallback;

import com.callatix.speedometer.Speedometer;

import java.util.Map;

/** Sets the speedometer's flag once the location permission is granted. */
public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final Speedometer speedometer;

    public PermissionResultCallback(Speedometer speedometer) {
        this.speedometer = speedometer;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION))) {
            this.speedometer.flag = true;
        }
    }
}
