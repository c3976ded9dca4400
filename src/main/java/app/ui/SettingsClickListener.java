/*
 * Handles clicks on two Postavke preferences. The max-ring preference opens a digits-only dialog
 * prefilled with customMax; its OK button hands the text to MaxSpeedDialogListener, and its cancel
 * button does nothing beyond closing. The language preference flips language between 0 and 1,
 * saves it, applies English or the device locale to the resources and restarts the activity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.Preference;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.WindowManager;
import android.widget.EditText;

import com.callatix.speedometer.Postavke;
import com.callatix.speedometer.R;

import java.util.Locale;

/**
 * Click listener used for the {@link Postavke} preference controls
 */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final Postavke settings;

    public SettingsClickListener (Postavke settings) { this.settings = settings; }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Postavke activity = this.settings;

        if (preference == activity.maxRingPref) {
            int maxspeed = activity.customMax;
            final EditText editText = new EditText(activity);
            editText.setText(String.valueOf(maxspeed));
            // Typing is limited to digits, so no minus sign can be entered.
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            // The phone class shows a numeric keypad; setting it raw leaves the digits key
            // listener in place.
            editText.setRawInputType(InputType.TYPE_CLASS_PHONE);

            final String title = activity.getString(R.string.set_max_speed_0_for_default);

            final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            if (title != null) {
                dialog.setTitle(title);
            }

            dialog.setView(editText);

            AlertDialog alertDialog = dialog.create();
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    "OK", new MaxSpeedDialogListener(activity, editText));

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    activity.getString(R.string.cancel), new ResetDialogListener(activity, 2));
            // Asks for the keyboard to show as soon as the dialog opens.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alertDialog.show();
            // true marks the click as handled.
            return true;
        }
        if (preference == activity.languagePref) {
            if (activity.language == 0) {
                activity.language = 1;
            } else {
                activity.language = 0;
            }
            SharedPreferences.Editor ed = activity.getSharedPreferences("sysCleaner",Context.MODE_PRIVATE).edit();
            ed.putInt("lang", activity.language);
            ed.commit();
            // The value is read back from storage, so only a stored 1 selects English; 0, or the
            // default 99 if nothing was stored, keeps the device locale.
            int l2 = activity.getSharedPreferences("sysCleaner",Context.MODE_PRIVATE).getInt("lang", 99);
            Locale locale;
            if (l2 == 1) {
                locale = Locale.ENGLISH;
            } else {
                locale = Locale.getDefault();
            }
            Configuration config = new Configuration();
            config.locale = locale;
            activity.getResources().updateConfiguration(config, null);
            Intent intent = activity.getIntent();
            // Finishing and starting the same intent recreates the activity, so its views are
            // rebuilt in the new locale.
            activity.finish();
            activity.startActivity(intent);
        }
        // The language toggle and any other preference fall through to false.
        return false;
    }
}
