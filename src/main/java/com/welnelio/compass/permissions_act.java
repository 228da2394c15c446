/*
 * Shows and requests the camera, fine location and photo-library permissions, one switch each.
 * onCreate binds every switch to a permission and request code, and onResume and each dialog
 * answer reset every switch from the real permission state. Only turning a switch on can request
 * anything. The button opens this app's page in the system settings, the one place a permission
 * refused for good can still be granted.
 */
package com.welnelio.compass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permissions. The switches show whether the camera, location and photo permissions are held,
 * refreshed in onResume. Turning one on requests that permission; a permission that was refused
 * for good can only be granted from this app's page in the system settings.
 */
public class permissions_act extends AppCompatActivity {

    /**
     * The switches are set only from isGranted, so they show permission state rather than a saved
     * setting.
     */
    private SwitchCompat switch_camera, switch_location, switch_photo_library;
    private Button manageAppPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        // Status bar styling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Dark status bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        switch_camera = findViewById(R.id.switch_camera);
        switch_location = findViewById(R.id.switch_location);
        switch_photo_library = findViewById(R.id.switch_photo_library);
        manageAppPermissions = findViewById(R.id.manageAppPermissions);

        // The request codes are the ones MainActivity and PreviewActivity use.
        bindSwitch(switch_camera, Manifest.permission.CAMERA, 101);
        // Only fine location is checked and requested here, so a device holding coarse location
        // alone still shows this switch as off.
        bindSwitch(switch_location, Manifest.permission.ACCESS_FINE_LOCATION, 104);
        bindSwitch(switch_photo_library, photoPermission(), 102);

        manageAppPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's app-details page for this package; changes made there show up
                // through onResume when the user comes back.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up permissions changed in the system settings while
        // this screen was hidden.
        refreshSwitches();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a denial, or an instant denial for a permission refused for good, this turns the
        // switch back off.
        refreshSwitches();
    }

    /**
     * API 33 and above ask for READ_MEDIA_IMAGES, older versions for WRITE_EXTERNAL_STORAGE, as
     * PreviewActivity does.
     */
    private String photoPermission() {
        // The photo permission is picked at run time, so the same switch checks and requests a
        // different permission on each side of API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return "android.permission.READ_MEDIA_IMAGES";
        }
        return "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * setChecked fires the switch listeners, but a switch set on is already granted and a switch
     * set off never requests, so a refresh never opens a dialog.
     */
    private void refreshSwitches() {
        switch_camera.setChecked(isGranted(Manifest.permission.CAMERA));
        switch_location.setChecked(isGranted(Manifest.permission.ACCESS_FINE_LOCATION));
        switch_photo_library.setChecked(isGranted(photoPermission()));
    }

    private void bindSwitch(SwitchCompat permissionSwitch, final String permission, final int requestCode) {
        permissionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning a switch off does nothing, since an app cannot revoke its own
                // permission. The switch stays off until the next refresh sets it back from the
                // real state.
                if (isChecked && !isGranted(permission)) {
                    ActivityCompat.requestPermissions(permissions_act.this, new String[]{permission}, requestCode);
                }
            }
        });
    }
}
