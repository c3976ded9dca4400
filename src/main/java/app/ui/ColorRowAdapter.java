/*
 * Lists colour strings as rows in a CustomListPreference dialog, each row painted in its own
 * colour with a radio button marking the current choice. Tapping a row stores that colour string
 * as the preference value and closes the dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.callatix.speedometer.CustomListPreference;
import com.callatix.speedometer.R;

public final class ColorRowAdapter extends ArrayAdapter<CharSequence> implements View.OnClickListener {
    public final CustomListPreference preference;
    public final int selectedIndex;

    /**
     * Every entry must be a string Color.parseColor accepts, or this throws
     * IllegalArgumentException; the adapter's context must be an Activity for the inflater cast.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
        CharSequence charSequence = getItem(i);
        if (view == null) {
            view = ((Activity) getContext()).getLayoutInflater().inflate( R.layout.color_row_preference, viewGroup, false);
        }
        int parseColor = Color.parseColor(charSequence.toString());
        RadioButton radioButton = view.findViewById( R.id.radioButton);
        // Set on every call because a recycled row may carry the checked state of another
        // position.
        radioButton.setChecked(i == this.selectedIndex);
        // The radio button takes no clicks, so the tap goes to the row's listener.
        radioButton.setClickable(false);
        view.setOnClickListener(this);
        view.setBackgroundColor(parseColor);
        // The tag carries the colour string that onClick writes back.
        view.setTag(charSequence.toString());
        return view;
    }

    public final void onClick(View view) {
        String tag = (String) view.getTag();
        this.preference.setValue(tag);
        this.preference.getDialog().dismiss();
    }

    public ColorRowAdapter(Context context, CharSequence[] charSequenceArr, int i, CustomListPreference listPreference) {
        super(context,  R.layout.color_row_preference, charSequenceArr);
        this.selectedIndex = i;
        this.preference = listPreference;
    }
}
