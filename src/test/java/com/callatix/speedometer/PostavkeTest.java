/*
 * Drives the settings screen the way a user reaches it. The test launches the speedometer, taps
 * its settings button, opens the started intent as a Postavke activity, and changes preferences
 * through the same list clicks and dialogs that touch would produce. After each change it returns
 * to the speedometer, lets it resume, and checks both the stored SharedPreferences values and what
 * SpeedometerView shows. Launching, clock advancing and preference access come from
 * SpeedometerTest's helpers. The speedometer controller must be set by openSettings before back is
 * called.
 */
package com.callatix.speedometer;

import static com.callatix.speedometer.SpeedometerTest.idle;
import static com.callatix.speedometer.SpeedometerTest.launch;
import static com.callatix.speedometer.SpeedometerTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.view.Window;
import android.view.WindowManager;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostavkeTest {
    /**
     * Set by openSettings and resumed again by back, so a test must call openSettings before back.
     */
    private ActivityController<Speedometer> speedometer;

    /** Starts the speedometer, taps its settings button and opens the screen that asks for. */
    private ActivityController<Postavke> openSettings() {
        speedometer = launch();
        speedometer.get().settingsButton.performClick();
        // Opening the intent the button actually started, rather than a new one, carries whatever
        // extras the speedometer put on it.
        Intent intent = shadowOf(speedometer.get()).getNextStartedActivity();
        // Pausing and stopping the speedometer puts it in the state of an activity covered by
        // another, so back can later restart and resume it.
        speedometer.pause().stop();
        return open(intent);
    }

    private static ActivityController<Postavke> open(Intent intent) {
        // setup runs create, start and resume, and the idle that follows lets work posted during
        // start-up run before the test looks at the screen.
        ActivityController<Postavke> settings = Robolectric.buildActivity(Postavke.class, intent).setup();
        idle(100);
        return settings;
    }

    /** Leaves the settings screen and goes back to the speedometer. */
    private SpeedometerView back(ActivityController<Postavke> settings) {
        // Settings stop first, then the speedometer restarts and resumes, the order seen when
        // returning from one activity to another. The 500 ms of idling lets its resume work and
        // redraw finish.
        settings.pause().stop();
        speedometer.restart().resume();
        idle(500);
        return speedometer.get().speedometerView;
    }

    /** Taps the preference with this key in the settings list and returns the dialog it opens. */
    private static AlertDialog tap(Postavke postavke, String key) {
        Preference preference = postavke.findPreference(key);
        ListView list = postavke.getListView();
        ListAdapter adapter = list.getAdapter();
        // The adapter holds the Preference objects themselves, so an identity match finds the row,
        // and an item click on that row is how the list opens the preference's dialog.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        idle(100);
        // For a preference without a dialog, such as a checkbox, this returns whichever dialog was
        // latest, and callers ignore it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void coloursArePickedFromColouredRowsAndReachTheDial() {
        ActivityController<Postavke> settings = openSettings();
        String[] keys = {"numbers", "ring", "hand", "info", "background"};
        // Each colour dialog should list exactly these entries from the app's colors array, one
        // row each.
        String[] colours = settings.get().getResources().getStringArray(R.array.colors);
        String[] picked = new String[keys.length];
        for (int k = 0; k < keys.length; k++) {
            AlertDialog dialog = tap(settings.get(), keys[k]);
            ListView rows = dialog.getListView();
            assertEquals(colours.length, rows.getAdapter().getCount());
            String stored = ((ListPreference) settings.get().findPreference(keys[k])).getValue();
            // Only rows that are laid out exist as children, so child i holds entry first + i.
            int first = rows.getFirstVisiblePosition();
            for (int i = 0; i < rows.getChildCount(); i++) {
                assertEquals(Color.parseColor(colours[first + i]), ((ColorDrawable) rows.getChildAt(i).getBackground()).getColor());
                // The radio button is checked on exactly the row that matches the stored value.
                assertEquals(colours[first + i].equals(stored), ((RadioButton) rows.getChildAt(i).findViewById(R.id.radioButton)).isChecked());
            }
            // a row of a colour that neither the stored value nor another list holds
            int row = 0;
            // Skipping the stored value and earlier picks makes all five chosen colours differ, so
            // a later assertion passes only if each key reached its own field. This needs enough
            // distinct visible rows.
            while (colours[first + row].equals(stored) || Arrays.asList(picked).contains(colours[first + row])) {
                row++;
            }
            picked[k] = colours[first + row];
            // One click on a row both stores its colour and closes the dialog, which the next line
            // checks.
            rows.getChildAt(row).performClick();
            assertFalse(dialog.isShowing());
        }
        SpeedometerView view = back(settings);
        // The settings keys differ from the stored keys: "numbers" is saved as "numbersColor" and
        // "background" as "pozadina".
        assertEquals(picked[0], prefs("Speedometer").getString("numbersColor", null));
        assertEquals(picked[4], prefs("Speedometer").getString("pozadina", null));
        assertEquals(Color.parseColor(picked[0]), view.numbersColor);
        assertEquals(Color.parseColor(picked[1]), view.ringColor);
        assertEquals(Color.parseColor(picked[2]), view.handColor);
        assertEquals(Color.parseColor(picked[3]), view.gauge.label.getCurrentTextColor());
        assertEquals(Color.parseColor(picked[4]), ((ColorDrawable) view.gauge.parentLayout.getBackground()).getColor());
        // The ring colour is expected on the dial's vertical centre line, one ninetieth of the
        // width from the top; a 900 px wide bitmap, for example, is sampled at (450, 10).
        assertEquals(Color.parseColor(picked[1]), view.gauge.bitmap.getPixel(view.gauge.bitmap.getWidth() / 2, view.gauge.bitmap.getWidth() / 90));
    }

    @Test
    public void unitSizesAndFullScreenAreStoredAndUsed() {
        ActivityController<Postavke> settings = openSettings();
        // Item 1 of the unit list is expected to store "mph". Items 16 and 26 of the size lists
        // should give 20 dp ring numbers and 30 dp label text.
        shadowOf(tap(settings.get(), "jedinica")).clickOnItem(1);
        shadowOf(tap(settings.get(), "ringNumberSize")).clickOnItem(16);
        shadowOf(tap(settings.get(), "digiSize")).clickOnItem(26);
        // Tapping the checkbox row is expected to leave fullScreen true.
        tap(settings.get(), "fullScreen");
        SpeedometerView view = back(settings);
        assertEquals("mph", prefs("Speedometer").getString("jedinica", null));
        assertTrue(prefs("Speedometer").getBoolean("fullScreen", false));
        float density = view.getResources().getDisplayMetrics().density;
        // With mph the top of the scale is expected to be 140 and unitMode 1.
        assertEquals(140, view.maxSpeed);
        assertEquals(1, view.unitMode);
        // The (int) cast truncates, so at density 2.625 the 52.5 px result is expected as 52.
        assertEquals((int) (20 * density), view.ringSize);
        // Text size is a float, so half a pixel of rounding is allowed.
        assertEquals(30 * density, view.gauge.label.getTextSize(), 0.5f);

        // Full screen is applied when the speedometer starts, so a fresh launch is needed to see
        // the flag.
        Window window = launch().get().getWindow();
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /** Opens the max speed dialog, checks that it shows the current value, and answers it. */
    private static void setMaxSpeed(Postavke postavke, String shown, String typed) {
        AlertDialog dialog = tap(postavke, "maxRing");
        // The dialog's content view is a bare EditText, which this cast relies on.
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals(shown, field.getText().toString());
        field.setText(typed);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void maxSpeedIsRoundedUpToTensCappedAndSetsTheScale() {
        ActivityController<Postavke> settings = openSettings();
        // Typing 55 stores 60, since values round up to the next ten.
        setMaxSpeed(settings.get(), "0", "55");
        assertEquals(60, prefs("Speedometer").getInt("customMax", 0));
        // An empty entry leaves the stored 60 unchanged.
        setMaxSpeed(settings.get(), "60", "");
        assertEquals(60, prefs("Speedometer").getInt("customMax", 0));
        // 365 would round up to 370 but is capped at 360.
        setMaxSpeed(settings.get(), "60", "365");
        assertEquals(360, prefs("Speedometer").getInt("customMax", 0));
        assertEquals(360, back(settings).maxSpeed);

        // The intent is built directly so that the speedometer resumed by back is the one returned
        // to.
        settings = open(new Intent(speedometer.get(), Postavke.class));
        // Entering 0 stores 0, and the scale goes back to 240, the same top that a fresh launch
        // shows.
        setMaxSpeed(settings.get(), "360", "0");
        assertEquals(0, prefs("Speedometer").getInt("customMax", -1));
        assertEquals(240, back(settings).maxSpeed);
    }

    @Test
    @Config(qualifiers = "hr")
    public void languageTogglesAndTheRestartedScreenOffersTheOtherChoice() {
        ActivityController<Postavke> settings = openSettings();
        Postavke postavke = settings.get();
        // Under the hr qualifier with nothing stored, the summary offers the switch to English.
        assertEquals(postavke.getString(R.string.change_to_english), postavke.languagePref.getSummary());
        tap(postavke, "lang");
        // The choice is saved in the "sysCleaner" file as 1; the default of 99 shows that the key
        // was really written.
        assertEquals(1, prefs("sysCleaner").getInt("lang", 99));
        // Changing the language finishes this screen and starts a new Postavke, whose intent is
        // opened next.
        assertTrue(postavke.isFinishing());

        postavke = open(shadowOf(postavke).getNextStartedActivity()).get();
        // With English stored, the summary now offers the system default, and the next tap stores
        // 0.
        assertEquals(postavke.getString(R.string.change_to_system_default), postavke.languagePref.getSummary());
        tap(postavke, "lang");
        assertEquals(0, prefs("sysCleaner").getInt("lang", 99));
        postavke = open(shadowOf(postavke).getNextStartedActivity()).get();
        assertEquals(postavke.getString(R.string.change_to_english), postavke.languagePref.getSummary());
    }
}
