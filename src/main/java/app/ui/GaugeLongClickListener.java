package app.ui;

import android.view.View;

/**
 * long click listener for the "gauge", i.e. speedometer needle and label
 *
 * a long click on the label resets the highest speed seen to 0
 */
public final class GaugeLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final NeedleDrawer owner;

    public final boolean onLongClick (View v) {
        // Mode 0 serves the label and consumes the long click. Mode 1 serves the needle and
        // returns false, so the long click stays unconsumed.
        switch (mode) {
            case 0:
                this.owner.gauge.highestSpeed = 0;
                return true;
            case 1:
                return false;
            default:
                return false;
        }
    }

    public GaugeLongClickListener (final NeedleDrawer owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
