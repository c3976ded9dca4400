/*
 * A three-dot menu icon. When attached to a window, it builds a vertical LinearLayout centred in
 * this view, holding three ImageViews that share one white oval GradientDrawable. Because the
 * drawable is shared, setColor recolours all three dots at once. The dots exist only after
 * onAttachedToWindow has run, so setColor, getMenuWidth and setMenuWidth need the view to be
 * attached first.
 */
package com.callatix.speedometer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SettingsiIkona extends RelativeLayout {

    public final Context context;
    public ImageView dot1;
    public ImageView dot2;
    public ImageView dot3;
    public GradientDrawable dotDrawable;


    public SettingsiIkona(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }
    public void setColor(int color){
        dotDrawable.setColor(color);
    }

    /**
     * Reports the first dot's width, which setMenuWidth sets to the same value as the other two.
     */
    public int getMenuWidth(){
        return dot1.getLayoutParams().width;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (40 * scale);

        dotDrawable = new GradientDrawable();
        dotDrawable.setColor(Color.WHITE);
        dotDrawable.setShape(GradientDrawable.OVAL);
        // The compound division truncates to int. At density 2.0, 40dp is 80 px, and 80 / 4.5
        // gives a dot size of 17 px.
        pixels /= 4.5d;
        
		LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout);

        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The column is 20dp wide, for example 40 px at density 2.0.
		lp.width = (int) (20 * scale);
        
        dot1 = new ImageView(context);
        dot1.setImageDrawable(dotDrawable);
        dot2 = new ImageView(context);
        dot2.setImageDrawable(dotDrawable);
        dot3 = new ImageView(context);
        dot3.setImageDrawable(dotDrawable);
        layout.addView(dot1);
        layout.addView(dot2);
        layout.addView(dot3);
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) dot1.getLayoutParams();
        lparams.height = pixels;
        lparams.width = pixels;
        dot1.setLayoutParams(lparams);
        lparams = (LinearLayout.LayoutParams) dot2.getLayoutParams();
        lparams.height = pixels;
        lparams.width = pixels;
        dot2.setLayoutParams(lparams);
        lparams = (LinearLayout.LayoutParams) dot3.getLayoutParams();
        lparams.height = pixels;
        lparams.width = pixels;
        dot3.setLayoutParams(lparams);

        // Padding is the dot size divided by 7, truncated, plus one: 17 px gives 2 + 1 = 3 px on
        // every side.
        pixels /= 7d;
        pixels += 1;  /** podloga da ne bude negdje rub i da je simetrično */

        dot1.setPadding(pixels, pixels, pixels, pixels);
        dot2.setPadding(pixels, pixels, pixels, pixels);
        dot3.setPadding(pixels, pixels, pixels, pixels);

    }

    /**
     * Only the stored layout widths change here; nothing in this method requests a new layout
     * pass.
     */
    public void setMenuWidth(int width){
        dot1.getLayoutParams().width = width;
        dot2.getLayoutParams().width = width;
        dot3.getLayoutParams().width = width;
    }
}
