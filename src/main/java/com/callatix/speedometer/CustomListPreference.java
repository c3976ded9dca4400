/*
 * A list preference whose dialog rows come from a ColorRowAdapter built over the entry values,
 * with the stored value's index marked as checked. The preference itself is passed to the adapter
 * and also serves as the dialog's click listener.
 */
package com.callatix.speedometer;

import app.ui.ColorRowAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class CustomListPreference extends ListPreference {
    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Reads the stored string under this key, defaulting to "1". findIndexOfValue yields -1
        // when that string is not among the entry values.
        int checkedIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));

        ColorRowAdapter colorRowAdapter = new ColorRowAdapter(
                getContext(),
                getEntryValues(),
                checkedIndex,
                this
        );

        builder.setAdapter(colorRowAdapter, this);
        super.onPrepareDialogBuilder(builder);
    }
}
