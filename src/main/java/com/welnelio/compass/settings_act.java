/*
 * Edits four on/off preferences in the shared file MainActivity reads. bindSwitch sets each switch
 * from its stored value, using the same default MainActivity uses, and then saves every later
 * change straight away. Nothing here tells MainActivity about a change; it sees the new values
 * when it builds itself again.
 */
package com.welnelio.compass;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

/**
 * Settings. Each switch shows and saves one of the preferences that MainActivity reads in
 * onCreate, with the same defaults. MainActivity rebuilds itself in onRestart, so a change applies
 * when the user comes back.
 */
public class settings_act extends AppCompatActivity {

    private SwitchCompat switch_stay_awake, switch_Enable_Calibration, switch_Enable_MagneticField,
            switch_Enable_GeoCoordinates;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Status bar styling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Dark status bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        // Opening the file by MainActivity's own name constant keeps both screens on the same
        // preferences.
        sharedPreferences = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);

        switch_stay_awake = findViewById(R.id.switch_stay_awake);
        switch_Enable_Calibration = findViewById(R.id.switch_Enable_Calibration);
        switch_Enable_MagneticField = findViewById(R.id.switch_Enable_MagneticField);
        switch_Enable_GeoCoordinates = findViewById(R.id.switch_Enable_GeoCoordinates);

        // Stay-awake defaults to off; calibration, magnetic field and coordinates default to on.
        bindSwitch(switch_stay_awake, MainActivity.PREF_AWAKE_ENABLED, false);
        bindSwitch(switch_Enable_Calibration, MainActivity.PREF_CALIBRATION_ENABLED, true);
        bindSwitch(switch_Enable_MagneticField, MainActivity.PREF_MAGNETIC_FIELD_ENABLED, true);
        bindSwitch(switch_Enable_GeoCoordinates, MainActivity.PREF_GEO_LOCATION_ENABLED, true);
    }

    /**
     * Shows the stored value, or the default MainActivity uses, and saves every change.
     */
    private void bindSwitch(SwitchCompat settingSwitch, final String key, boolean defaultValue) {
        // The stored value is shown before the listener is attached, so showing it does not write
        // it back.
        settingSwitch.setChecked(sharedPreferences.getBoolean(key, defaultValue));
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory preferences at once and writes the file in the
                // background, so MainActivity reads the new value even before the write ends.
                sharedPreferences.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}
