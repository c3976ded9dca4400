/*
 * Turns location fixes into a whole-number speed for the SpeedometerView in km/h or mph, and marks
 * the provider as available when it is enabled. Fixes without a speed are ignored.
 */
package app.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.callatix.speedometer.Speedometer;

public final class SpeedLocationListener implements LocationListener {
    public double speedFactor;
    public final Speedometer speedometer;

    public SpeedLocationListener (Speedometer speedometer) {
        this.speedometer = speedometer;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            if (location.hasSpeed()) {
                // unit mode 1 is mph, 0 is km/h
                this.speedFactor = this.speedometer.speedometerView.unitMode == 1 ? 2.23693629 : 3.6;

                // getSpeed is in m/s and the cast truncates, so 10 m/s gives 36 km/h or 22 mph.
                Integer speed = (int) (location.getSpeed() * this.speedFactor);

                // Readings below 3 km/h or 2 mph show as 0: 0.8 m/s gives 2 km/h or 1 mph, both
                // shown as 0. A unitMode other than 0 or 1 uses km/h with no floor.
                if (this.speedometer.speedometerView.unitMode == 0 && speed < 3) {
                    speed = 0;
                }
                if ((this.speedometer.speedometerView.unitMode == 1) && speed < 2) {
                    speed = 0;
                }
                try {
                    // Any exception from setSpeed is swallowed, so that fix is dropped and later
                    // ones still update.
                    this.speedometer.speedometerView.setSpeed(speed);
                } catch (Exception e) {}
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Only enabling sets locationState; disabling leaves it as it is.
        this.speedometer.locationState = 1;
    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
