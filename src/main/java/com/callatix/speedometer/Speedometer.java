/*
 * The main speedometer screen. onCreate applies the full-screen setting from the "Speedometer"
 * store before inflating the layout, hooks the settings icon to a ClickHandler, and requests fine
 * location permission through a launcher whose result goes to PermissionResultCallback. GPS
 * updates run from onResume to onPause, and locationState tracks whether a listener is registered.
 * onPause also saves the view's highest speed, and onResume reloads the view's settings and
 * redraws it, each only when speedometerView is non-null.
 */
package com.callatix.speedometer;

import app.ui.SpeedLocationListener;
import app.ui.SpeedometerRunnable;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import base.BaseActivity;
import base.ClickHandler;

import callback.PermissionResultCallback;

public class Speedometer extends BaseActivity {

    public android.widget.Toolbar toolbarWidget;

    public SpeedometerView speedometerView;

    public SpeedLocationListener gpsListener;

    public LocationManager locationManager;

    /**
     * 0 means no listener is registered; 1 means gpsListener is registered with locationManager.
     */
    public int locationState = 0;

    public SettingsiIkona settingsButton;

    public boolean permissionGranted = false;

    /**
     * Registered while the activity is being constructed, with a key built from the next local
     * request code. The result API requires this to happen before the activity starts.
     */
    public final ActivityResultLauncher permissionLauncher =
            this.activityResultRegistry.register("activity_rq#" + this.nextLocalRequestCode.getAndIncrement(), this,
                    new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(this));


    public final void startLocationUpdates() {
        /** krenuti s update-om lokacije ako nije već aktivan:
         *  - locationState == 0 znači neaktivna lokacija
         */
        if (locationState == 0) {
            this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            this.gpsListener = new SpeedLocationListener(this);
            // A minimum time and distance of 0 ask for every fix the GPS provider delivers.
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
            this.locationState = 1;
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted on the settings icon with a 200 ms delay, so the runnable, built with argument 1,
        // runs on the UI thread after this callback returns.
        settingsButton.postDelayed(new SpeedometerRunnable(this, 1), 200L);
    }

    @Override
    public final void onCreate(android.os.Bundle bundle2) {
        super.onCreate(bundle2);
        // The window flags and content view are set on every start, restored ones included.
        // requestWindowFeature must come before setContentView.
        SharedPreferences prefs = getSharedPreferences("Speedometer", MODE_PRIVATE);
        boolean isFullscreenMode = prefs.getBoolean("fullScreen", false);
        if (isFullscreenMode) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        setContentView(R.layout.speedometer2);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new ClickHandler(2, this));

        // Asked on every creation; PermissionResultCallback receives the result map.
        permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});

    }

    @Override
    public final void onPause() {
        // The highest speed seen is kept for the next start, where loadSettings reads it back.
        if (this.speedometerView != null) {
            getSharedPreferences("Speedometer", MODE_PRIVATE).edit().putInt("maxMax", this.speedometerView.getMaxMax()).commit();
        }
        if (locationState == 1) {
            // Any exception from removeUpdates is swallowed, so the state is still reset to 0 and
            // super.onPause still runs.
            try {
                this.locationManager.removeUpdates(gpsListener);
            } catch (Exception e) {
            }
            this.locationState = 0;
        }
        super.onPause();
    }

    @Override
    public final void onResume(){
        super.onResume();
        if (this.speedometerView != null) {
            this.speedometerView.loadSettings();
            this.speedometerView.redraw();
        }
        // Updates start only once the location permission is granted. The locationState
        // guard keeps repeated resumes from registering a second listener.
        if (this.permissionGranted) {
            startLocationUpdates();
        }
    }

}
