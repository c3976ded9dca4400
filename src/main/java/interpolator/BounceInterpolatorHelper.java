package interpolator;

import android.view.animation.BounceInterpolator;

public class BounceInterpolatorHelper extends BounceInterpolator {
}
