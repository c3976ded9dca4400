package interpolator;

import android.view.animation.AccelerateInterpolator;

public class AccelerateInterpolatorHelper extends AccelerateInterpolator {
}
