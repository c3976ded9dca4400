/*
 * Builds the speedometer's label and needle views on first use and redraws the needle bitmap to
 * fit the dial's measured height. The label and needle are added once to the SpeedometerView and
 * kept on the GaugeController, while styling, bitmap and layout rules are applied on every run.
 * When animate is false, the needle is then placed at its end angle at once through
 * rotateNeedle(true).
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class NeedleDrawer implements Runnable {

    public final GaugeController gauge;

    public final int marginFactor;
    public final boolean reversed;
    public final int textColor;
    public final int textSize;
    public final Paint needlePaint;
    public final Paint strokePaint;
    public final boolean animate;

    public NeedleDrawer (GaugeController controller, int marginFactor, boolean reversed, int textColor, int textSize, Paint needlePaint, Paint strokePaint, boolean animate) {
        this.gauge = controller;
        this.marginFactor = marginFactor;
        this.reversed = reversed;
        this.textColor = textColor;
        this.textSize = textSize;
        this.needlePaint = needlePaint;
        this.strokePaint = strokePaint;
        this.animate = animate;
    }

    public void run () {
        // Sizes come from the dial's measured height, so this must run after layout: a dial 390 px
        // tall gives gaugeHeight 260 and a needle 20 px wide. Below 21 px the width h is 0, and
        // Bitmap.createBitmap throws IllegalArgumentException.
        int gaugeHeight = gauge.dial.getMeasuredHeight() / 3 * 2;
        int h = gaugeHeight / 13;

        if (gauge.label == null) {
            gauge.label = new ReversibleTextView(gauge.context);
            gauge.label.setId(23456);
            gauge.speedometerView.addView(gauge.label);
            // The cast assumes speedometerView gives its children RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams labelLP = (RelativeLayout.LayoutParams) gauge.label.getLayoutParams();
            labelLP.addRule(RelativeLayout.ALIGN_BOTTOM, gauge.dial.getId());
            labelLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Truncated to int, so a marginFactor of 10 gives 15 px and 3 gives 4.
            labelLP.bottomMargin = (int) (marginFactor * 1.5);
            gauge.label.setText("-");
            gauge.label.setLayoutParams(labelLP);

            // Mode 0 resets highestSpeed to 0 on a long click and consumes it.
            gauge.label.setOnLongClickListener(new GaugeLongClickListener(this, 0));
            gauge.label.setOnClickListener(new base.ClickHandler(3, this));
        }

        if (gauge.needle == null) {
            gauge.needle = new ImageView(gauge.context);
            gauge.speedometerView.addView(gauge.needle);
            gauge.needle.setVisibility(View.INVISIBLE);
            if (gauge.needle != null) {
                System.out.println("kazaljka nije null");
                // Mode 1 returns false, so a long click on the needle is not consumed.
                gauge.needle.setOnLongClickListener(new GaugeLongClickListener(this, 1));
            }
        }

        RelativeLayout.LayoutParams needleLP = (RelativeLayout.LayoutParams) gauge.needle.getLayoutParams();
        needleLP.addRule(RelativeLayout.ALIGN_TOP, gauge.dial.getId());
        needleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

        gauge.label.setReversed(this.reversed);
        gauge.label.setTextColor(this.textColor);
        // A textSize of 0 scales the label to a quarter of gaugeHeight in pixels, 65 px for a
        // gaugeHeight of 260; any other value is taken as dp.
        if (this.textSize == 0) {
            gauge.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, gaugeHeight / 4);
        } else {
            gauge.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        }

        // The view lets go of the old bitmap before that bitmap is recycled and replaced.
        gauge.needle.setImageBitmap(null);
        util.BitmapRecycler.recycle(gauge.needleBitmap);
        // One ARGB_8888 bitmap h wide and gaugeHeight tall; it is kept on the controller so the
        // next run can recycle it.
        gauge.needleBitmap = Bitmap.createBitmap(h, gaugeHeight, Bitmap.Config.ARGB_8888);
        final OutlineCanvas cv = new OutlineCanvas(gauge.needleBitmap);
        Path path = new Path();

        // The needle is a triangle with its tip at (h/2, gaugeHeight/5) and its base across the
        // full width at 90% of the height; with h 20 and gaugeHeight 260 that is (10, 52), (20,
        // 234) and (0, 234).
        path.moveTo(h / 2, gaugeHeight / 5);
        path.lineTo(h, (int) (gaugeHeight * 0.9));
        path.lineTo(0, (int) (gaugeHeight * 0.9));
        path.lineTo(h / 2, gaugeHeight / 5);

        cv.drawOutlinedPath(path, this.needlePaint);

        final int needleColor = this.needlePaint.getColor();
        // Black and white already got an outline above; only other colours get strokePaint.
        if (needleColor != Color.BLACK && needleColor != Color.WHITE) {
            cv.drawPath(path, this.strokePaint);
        }

        gauge.needle.setImageBitmap(gauge.needleBitmap);
        // rotate
        if (!this.animate) {
            // With animate false, the needle is set at the end angle by a zero-length rotation;
            // with it true, this method starts no rotation.
            gauge.rotateNeedle(true);
        }
    }
}
