package ui.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolator.AccelerateInterpolatorHelper;
import interpolator.BounceInterpolatorHelper;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Shared interpolator instances, built once when the class is first loaded.
 */
public abstract class Interpolators {

    /**
     * The fields are static final, so every caller uses the same object rather than its own copy.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final BounceInterpolatorHelper accelerateInterpolator = new BounceInterpolatorHelper();
    public static final AccelerateInterpolatorHelper easingInterpolator = new AccelerateInterpolatorHelper();
    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }
}
