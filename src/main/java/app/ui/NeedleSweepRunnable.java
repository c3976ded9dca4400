/*
 * Holds a gauge, a mode number and an animation until it is run, and every mode except 4 does
 * nothing. The needle is made visible before the animation starts on it.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

/** Runnable posted for the needle's intro sweep. Mode 4 shows the needle and starts the animation on it. */
public final class NeedleSweepRunnable implements Runnable {
    public final GaugeController gauge;
    public final int mode;
    public final Animation animation;

    public NeedleSweepRunnable(GaugeController gauge, int mode, Animation animation) {
        this.gauge = gauge;
        this.mode = mode;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (mode == 4) {
            gauge.needle.setVisibility(View.VISIBLE);
            gauge.needle.startAnimation(animation);
        }
    }
}
