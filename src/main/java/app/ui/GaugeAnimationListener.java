/*
 * Reacts to the end of a gauge animation: mode 0 starts the needle's 1500 ms sweep through
 * rotateNeedle(false), and any other mode clears the view's speedLocked flag. rotateNeedle
 * attaches a mode-1 listener only to that timed sweep, so the end of the sweep unlocks the speed.
 */
package app.ui;

import android.view.animation.Animation;

public final class GaugeAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final GaugeController gauge;

    public void onAnimationEnd (Animation animation) {
        switch (this.mode) {
            case 0:
                this.gauge.rotateNeedle(false);
                return;
            default:
                this.gauge.speedometerView.speedLocked = false;
        }
    }

    public void onAnimationStart (Animation animation) {
    }

    public void onAnimationRepeat (Animation animation) {
    }

    public GaugeAnimationListener (final GaugeController gauge, final int mode) {
        this.mode = mode;
        this.gauge = gauge;
    }
}
