/*
 * Runs the launcher activity end to end inside the test JVM and reports on standard output instead
 * of through assertions. A wrong reading therefore never fails it; only an exception does. Each
 * fix goes through the shadow LocationManager and is followed by one simulated second of
 * main-looper time before the label is read.
 */
package com.callatix.speedometer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric plays Android's part. It grants the location permission, starts the
 * launcher activity, hands it GPS fixes of the speeds (m/s) given in -Dspeeds, prints what the
 * speed label shows after each one and writes the screen to target/speedometer.png.
 * Run: mvn -q test -Dtest=RunSpeedometer -Dspeeds=10,25,0
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunSpeedometer {
    @Test
    public void run() throws Exception {
        // Granting before the activity is built lets its start-up take the permission path and
        // register for GPS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Speedometer speedometer = Robolectric.buildActivity(Speedometer.class).setup().get();
        // Five seconds of looper time let the intro sweep finish before the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LocationManager locationManager = speedometer.getSystemService(LocationManager.class);
        // Without -Dspeeds the run uses 10, 25 and 0 m/s. An entry that is not a number makes
        // parseFloat throw and stops the run.
        for (String speed : System.getProperty("speeds", "10,25,0").split(",")) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setSpeed(Float.parseFloat(speed));
            shadowOf(locationManager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // With the default unit, 10 m/s should read 36, since km/h is 3.6 times m/s.
            System.out.println(speed + " m/s: the label shows " + speedometer.speedometerView.gauge.label.getText());
        }
        View screen = speedometer.getWindow().getDecorView();
        // A device's frame carries its time to the needle's animation; Robolectric draws no frames.
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // The picture is as large as the laid-out window, and ARGB_8888 keeps full colour and
        // transparency for the PNG.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/speedometer.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/speedometer.png");
    }
}
