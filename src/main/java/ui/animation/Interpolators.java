package ui.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolator.AccelerateInterpolatorHelper;
import interpolator.BounceInterpolatorHelper;
import p0.c_2;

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
    public static final c_2 fastOutSlowInInterpolator = new c_2();

    static {
        new DecelerateInterpolator();
    }
}
