/*
 * Saves the dial maximum typed into the dialog's EditText when its button is pressed, both to the
 * settings preferences under customMax and to the activity's customMax field.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.callatix.speedometer.Postavke;

public final class MaxSpeedDialogListener implements DialogInterface.OnClickListener {
    public final Postavke settings;
    public final EditText input;

    public MaxSpeedDialogListener (Postavke settings, EditText input) {
        this.settings = settings;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Postavke activity = this.settings;
        try {
            // Empty text or a number beyond int range throws NumberFormatException, so nothing is
            // saved and the old maximum stays.
            int maxspeed = Integer.parseInt(this.input.getText().toString());
            // make sure the custom max is <= 360 and a multiple of 10.
            if (maxspeed % 10 != 0)
                maxspeed = (maxspeed - (maxspeed % 10) + 10);
            // The cap runs after rounding, so 355 becomes 360, and 365 becomes 370 and then 360.
            if (maxspeed > 360) maxspeed = 360;
            SharedPreferences.Editor ed = activity.prefs.edit();
            ed.putInt("customMax", maxspeed);
            ed.commit();
            activity.customMax = maxspeed;
        } catch (NumberFormatException e) {}
    }
}
