/*
 * Dialog button listener picked by mode: mode 0 writes 0 under prvoPokretanje in the Speedometer
 * preferences. Modes 1 and 2 do nothing, so the dialog just closes as AlertDialog buttons do by
 * default.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.callatix.speedometer.Speedometer;

public final class ResetDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public final void onClick (DialogInterface d, int w) {
        switch (mode) {
            case 0:
                // Mode 0 needs the activity to be a Speedometer, or the cast throws
                // ClassCastException; after the commit it falls through to the return of case 1.
                Speedometer speedometer = (Speedometer) this.activity;
                SharedPreferences.Editor ed = speedometer.getSharedPreferences("Speedometer",
                        Context.MODE_PRIVATE).edit();
                ed.putInt("prvoPokretanje", 0);
                ed.commit();
            case 1:
            case 2:
                return;
            default:
                break;
        }
    }

    public ResetDialogListener (Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
