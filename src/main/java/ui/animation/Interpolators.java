/*
 * Holds shared animation interpolator instances as static constants, so callers can reuse one
 * object of each kind.
 */
package ui.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public abstract class Interpolators {

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final BounceInterpolator bounceInterpolator = new BounceInterpolator();
    /**
     * Despite its name, this is a plain AccelerateInterpolator; its default factor of 1 maps input
     * t to t squared.
     */
    public static final AccelerateInterpolator easingInterpolator = new AccelerateInterpolator();
    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }
}
