/*
 * Exercises the Speedometer activity as a whole under Robolectric. It covers launching, GPS fixes
 * through the shadow LocationManager, taps on the label and the settings button, lifecycle
 * changes, and preferences written before a start. Every wait advances the main looper's clock, so
 * posted animations and delayed work run in a fixed order. PostavkeTest also uses the static
 * helpers here. Preferences written in a test stay for the rest of that test, which the restart
 * checks rely on.
 */
package com.callatix.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.GaugeController;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedometerTest {
    /**
     * Set by start, so a test that pauses, resumes or recreates must call start first.
     */
    private ActivityController<Speedometer> controller;

    static void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE, and the file is the same one the app reads, so tests can
        // preset or inspect its values.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Starts the speedometer with the location permission granted and lets the intro sweep end. */
    static ActivityController<Speedometer> launch() {
        // Robolectric reports dangerous permissions as denied unless they are granted, so granting
        // first is what lets the activity register for GPS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Speedometer> controller = Robolectric.buildActivity(Speedometer.class).setup();
        idle(5000);
        return controller;
    }

    private Speedometer start() {
        controller = launch();
        return controller.get();
    }

    private static void fix(Speedometer speedometer, Float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // A null speed leaves the fix without a speed, so hasSpeed is false for it.
        if (metresPerSecond != null) {
            location.setSpeed(metresPerSecond);
        }
        shadowOf(speedometer.getSystemService(LocationManager.class)).simulateLocation(location);
        // Half a second lets the fix be handled, and any label update it posts run, before the
        // assertions.
        idle(500);
    }

    private static String label(Speedometer speedometer) {
        return speedometer.speedometerView.gauge.label.getText().toString();
    }

    private static List<?> gpsListeners(Speedometer speedometer) {
        return shadowOf(speedometer.getSystemService(LocationManager.class)).getLocationUpdateListeners();
    }

    @Test
    public void startDrawsDialShowsDisclaimerOnceAndRegistersGps() {
        Speedometer speedometer = start();
        GaugeController gauge = speedometer.speedometerView.gauge;
        // A positive intrinsic width shows that a drawable has been put into the dial view.
        assertTrue(gauge.dial.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(View.VISIBLE, speedometer.settingsButton.dot3.getVisibility());
        assertEquals(View.VISIBLE, gauge.needle.getVisibility());
        assertFalse(speedometer.speedometerView.speedLocked);
        // Exactly one GPS listener, the activity's own, should be registered.
        assertEquals(List.of(speedometer.gpsListener), gpsListeners(speedometer));

        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the disclaimer writes prvoPokretanje as 0; the default of 1 makes a missing
        // write fail.
        assertEquals(0, prefs("Speedometer").getInt("prvoPokretanje", 1));

        controller.pause().stop().destroy();
        // Resetting clears the shadow's record, so a null afterwards means the second start showed
        // no dialog.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gpsFixesShowSpeedInTheChosenUnit() {
        Speedometer speedometer = start();
        fix(speedometer, 10f);
        // 10 m/s times 3.6 is 36 km/h.
        assertEquals("36", label(speedometer));
        fix(speedometer, null);
        // A fix without a speed leaves the last reading in place.
        assertEquals("36", label(speedometer));
        fix(speedometer, 0.8f);
        // 0.8 m/s is 2.88 km/h, yet the label is expected to show 0.
        assertEquals("0", label(speedometer));
        fix(speedometer, 100f);
        // 100 m/s is 360 km/h, and the needle's animation is expected to end at 120 degrees.
        assertEquals("360", label(speedometer));
        assertEquals(120f, (float) ReflectionHelpers.getField(speedometer.speedometerView.gauge.needle.getAnimation(), "mToDegrees"), 0f);

        prefs("Speedometer").edit().putString("jedinica", "mph").commit();
        // Pausing and resuming makes the activity read the unit again.
        controller.pause().resume();
        fix(speedometer, 10f);
        // 10 m/s is about 22.37 mph, shown as 22.
        assertEquals("22", label(speedometer));
        fix(speedometer, 0.8f);
        assertEquals("0", label(speedometer));
    }

    @Test
    public void labelTapTogglesHighestAndLiveSpeedLongTapResetsHighest() {
        Speedometer speedometer = start();
        View label = speedometer.speedometerView.gauge.label;
        fix(speedometer, 20f);
        fix(speedometer, 5f);
        // The highest reading is now 72 (20 m/s), while the live reading has dropped to 18 (5
        // m/s).
        assertEquals("18", label(speedometer));
        label.performClick();
        assertEquals("72", label(speedometer));
        fix(speedometer, 10f);
        // While the highest reading is shown, a slower fix leaves it at 72.
        assertEquals("72", label(speedometer));
        label.performClick();
        assertEquals("36", label(speedometer));
        // A long press clears the highest reading to 0, which the next tap shows.
        label.performLongClick();
        label.performClick();
        assertEquals("0", label(speedometer));
    }

    @Test
    public void highestSpeedIsSavedOnPauseAndShownAfterRestart() {
        Speedometer speedometer = start();
        fix(speedometer, 10f);
        controller.pause().stop().destroy();
        // Pausing stored the highest reading, 36 from 10 m/s, under maxMax.
        assertEquals(36, prefs("Speedometer").getInt("maxMax", 0));

        speedometer = start();
        // A new activity starts on the live speed, so one tap shows the restored highest reading.
        speedometer.speedometerView.gauge.label.performClick();
        assertEquals("36", label(speedometer));
    }

    @Test
    public void settingsButtonOpensPostavke() {
        Speedometer speedometer = start();
        speedometer.settingsButton.performClick();
        assertEquals(Postavke.class.getName(), shadowOf(speedometer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseStopsGpsResumeRestartsItAndRotationRedraws() {
        Speedometer speedometer = start();
        controller.pause();
        // Pause removes the GPS listener, and resume adds the same listener back.
        assertTrue(gpsListeners(speedometer).isEmpty());
        controller.resume();
        assertEquals(List.of(speedometer.gpsListener), gpsListeners(speedometer));

        Bitmap portrait = speedometer.speedometerView.gauge.bitmap;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(300);
        // The dial built for portrait is expected to be recycled and replaced by one as tall as
        // the landscape screen.
        assertTrue(portrait.isRecycled());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels,
                speedometer.speedometerView.gauge.bitmap.getHeight());

        // A restored activity shows the dial and its settings button again.
        controller.recreate();
        // Another five seconds of looper time let the recreated activity finish its start-up
        // before its views are checked.
        idle(5000);
        assertEquals(View.VISIBLE, controller.get().settingsButton.getVisibility());
        assertTrue(controller.get().speedometerView.gauge.dial.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void withoutPermissionTheDialShowsButGpsIsNotAsked() {
        // No grant is made, so the permission reads as denied: the dial still draws but no
        // listener is added.
        Speedometer speedometer = Robolectric.buildActivity(Speedometer.class).setup().get();
        idle(5000);
        assertTrue(speedometer.speedometerView.gauge.dial.getDrawable().getIntrinsicWidth() > 0);
        assertTrue(gpsListeners(speedometer).isEmpty());
    }

    /** Counts the white label pixels in the lowest quarter of the dial, in its left or right third. */
    private static int whiteBelow(Bitmap dial, boolean left) {
        int count = 0, width = dial.getWidth(), height = dial.getHeight();
        // Scans rows from three quarters of the height to the bottom. Columns run from 0 to
        // width/3 - 1 on the left, or from 2*width/3 to width - 1 on the right; for a 900 px dial
        // that is 0 to 299 or 600 to 899.
        for (int y = height * 3 / 4; y < height; y++) {
            for (int x = left ? 0 : width * 2 / 3; x < (left ? width / 3 : width); x++) {
                int pixel = dial.getPixel(x, y);
                // Green is not checked, so any opaque pixel with high red and blue counts; the
                // tests only compare the two sides.
                count += Color.alpha(pixel) > 200 && Color.red(pixel) > 200 && Color.blue(pixel) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void fullScreenStartsWithoutTitleAndHudMirrorsTheDial() {
        // Stored before start because full screen is applied while the activity is created.
        prefs("Speedometer").edit().putBoolean("fullScreen", true).commit();
        Speedometer speedometer = start();
        Window window = speedometer.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // An immutable copy keeps the plain dial for comparison after the resume redraws it.
        Bitmap plain = speedometer.speedometerView.gauge.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        prefs("Speedometer").edit().putBoolean("hud", true).commit();
        controller.pause().resume();
        idle(500);
        Bitmap hud = speedometer.speedometerView.gauge.bitmap;
        // The label is expected to be mirrored as well.
        assertTrue(speedometer.speedometerView.gauge.label.reversed);
        // The lowest labels are "0" on the left and "240" on the right; the head-up display swaps them.
        assertTrue(whiteBelow(plain, true) < whiteBelow(plain, false));
        assertTrue(whiteBelow(hud, true) > whiteBelow(hud, false));
    }

    @Test
    @Config(qualifiers = "hr")
    public void storedEnglishOpensTheDialInEnglish() {
        // The stored value 1 selects English even though the device qualifier is hr.
        prefs("sysCleaner").edit().putInt("lang", 1).commit();
        Speedometer speedometer = start();
        // Applying the stored language is expected not to leave this start finishing.
        assertFalse(speedometer.isFinishing());
        assertEquals("en", speedometer.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(240, speedometer.speedometerView.maxSpeed);
        assertNotEquals(0, speedometer.speedometerView.gauge.bitmap.getWidth());
    }
}
