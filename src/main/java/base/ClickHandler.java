/*
 * One click listener type serves two views, with the mode chosen at construction. The owner is
 * cast to the type that mode expects, so an owner of the wrong type throws ClassCastException on
 * the first click. Any other mode ignores the click.
 */
package base;

import android.content.Intent;
import android.view.View;

import app.ui.GaugeController;
import app.ui.NeedleDrawer;

import com.callatix.speedometer.Postavke;
import com.callatix.speedometer.Speedometer;

/**
 * Mode 2 serves the settings button and opens Postavke. Mode 3 serves the speed label and
 * switches it between the highest speed seen and the live speed.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public ClickHandler(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 2: {
                Speedometer speedometer = (Speedometer) owner;
                speedometer.startActivity(new Intent(speedometer, Postavke.class));
                return;
            }
            case 3: {
                GaugeController gauge = ((NeedleDrawer) owner).gauge;
                // The flag is flipped first and the value chosen after, so each tap shows the
                // other reading, for example live 36 and then highest 72.
                gauge.showingHighest = !gauge.showingHighest;
                gauge.label.setText(String.valueOf(gauge.showingHighest ? gauge.highestSpeed : gauge.speed));
                return;
            }
            default:
                return;
        }
    }
}
