package app.ui;

import com.callatix.speedometer.Speedometer;

/**
 * runnable that either starts the location updates or redraws the speedometer view
 */
public final class SpeedometerRunnable implements Runnable {
    /** the parent object the runnable works with */
    public final Speedometer speedometer;
    /** mode parameter to switch the type of the runnable */
    public final int mode;

    public SpeedometerRunnable (Speedometer speedometer, int mode) {
        this.mode = mode;
        this.speedometer = speedometer;
    }

    public void run() {
        // Mode 0 starts location updates, and every other mode value redraws the view.
        switch(this.mode) {
            case 0: { // enable updates
                this.speedometer.startLocationUpdates();
                return;
            }
            default:
                // Any mode but 0 lands here, so speedometerView must already be set.
                this.speedometer.speedometerView.redraw();
        }
    }
}
