package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callatix.speedometer.Speedometer;
import com.callatix.speedometer.SpeedometerView;

/** Class for rotating the speedometer needle */
public final class GaugeController {
    /** the Context this works with... */
    public final Context context;
    /** the layout handed in by the owner */
    public final RelativeLayout parentLayout;
    /** the actual dial background image of the speedometer */
    public ImageView dial;
    /** an image which displays the speedometer needle */
    public ImageView needle;
    /** a reference to the label view which displays the current value read */
    public ReversibleTextView label;
    /** whether the label shows the highest speed seen instead of the live speed */
    public boolean showingHighest;
    /** flag to set whether the display is reversed or not; also flips the direction the needle sweeps */
    public boolean reversed;
    /** the live speed, above the dial maximum too */
    public int speed = 0;
    /** the highest speed seen; a long click on the label resets it to 0 */
    public int highestSpeed = 0;
    /** the bitmap the needle is drawn into */
    public Bitmap needleBitmap;
    public Bitmap bitmap;
    /** the speed at the end of the dial */
    public int maxSpeed;
    /** the view the label and needle are added to */
    public final SpeedometerView speedometerView;

    /** rotate the needle across the dial; with instant set it jumps straight to the end position */
    public final void rotateNeedle(boolean instant) {
        int fromDegrees, toDegrees;

        // The needle sweeps 240 degrees, from 120 to -120, or the reverse when reversed is set.
        // Over 1500 ms that is 160 degrees per second.
        fromDegrees = 120;
        toDegrees = -120;

        if (this.reversed) {
            fromDegrees = -120;
            toDegrees = 120;
        }

        // The pivot is the needle view's horizontal centre and bottom edge, so the needle turns
        // about the base end of its bitmap.
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 1);
        anim.setInterpolator(new LinearInterpolator());
        // The listener is attached only to this swept animation. The instant animation below
        // replaces it, so an instant rotation never runs GaugeAnimationListener.
        anim.setAnimationListener(new GaugeAnimationListener(this,1));
        // "instant" drawing uses a zero-length animation that stays at the end angle
        if (instant) {
            anim = new RotateAnimation(toDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 1);
            anim.setDuration(0);
        } else {
            anim.setDuration(1500);
        }
        // fillAfter holds the needle at the end angle once the animation finishes.
        anim.setFillAfter(true);
        // Before NeedleDrawer creates the needle, this call does nothing.
        if (this.needle != null) {
            this.needle.startAnimation(anim);
        }
    }

    /**
     * Calculate the coordinates of a point on a circle given an angle and a radius
     * (circle around size,size). Represents a helper for commonly used math functions
     * @param angle double angle in degrees
     * @param radius int radius measurement in pixels
     * @return float[] with the calculated x and y coordinates
     */
    public static float[] polarToPoint(final double angle, int radius, int size) {
        final double a = Math.toRadians(angle);
        // Screen y grows downward, so the sine term is negated. Angle 90, radius 100 and size 150
        // give (150, 50); angle 0 gives (250, 150).
        return new float[] { (float) (Math.cos(a) * radius) + size, size + (float) (Math.sin(a) * -radius) };
    }

    /**
     * dial, needle and label start null. dial must be set before NeedleDrawer runs, and
     * NeedleDrawer creates the other two.
     */
    public GaugeController (RelativeLayout container, SpeedometerView speedometerView, Speedometer speedometer) {
        super();
        this.parentLayout = container;
        this.context = speedometer;
        this.speedometerView = speedometerView;
    }
}
