/*
 * Runs the compass screen: sensor readings turn a dial image and update the heading,
 * magnetic-strength and coordinate labels, while a camera preview or a map can be shown under the
 * dial. onCreate binds views and listeners, reads the saved settings and starts the sensors, and
 * onSensorChanged then keeps mAzimuth, the dial and the labels current. Every capture path, the
 * camera shutter and both screenshot routes, stores its result in the static capBmp before it
 * opens PreviewActivity. The cameraOn and mapOn flags record which layer is showing, and
 * toggleCamera, toggleMap, onSensorChanged and CaptureScreenShot read them to set visibility and
 * label colours. onResume and onPause pair up sensor registration with camera opening and release,
 * and onRestart replaces the activity with a fresh instance.
 */
package com.welnelio.compass;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance receives three kinds of callback: sensor events from both the orientation sensors
 * and the separate field-strength registration, the map fragment's ready call, and drawer item
 * selections. All of them run on the main thread, so they share the fields below without locking.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener, OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set from registerListener's result in start(); true means the accelerometer registered
     * (fallback path) or the rotation-vector sensor registered. stop() combines it with
     * haveMagnetometer to tell which of the two paths is active.
     */
    boolean haveSensor = false;
    /**
     * Only the accelerometer-plus-magnetometer path in start() sets this, so it stays false on
     * devices that have a rotation-vector sensor.
     */
    boolean haveMagnetometer = false;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;
    private Sensor mRotationV;
    /**
     * rMat is a row-major 3x3 rotation matrix filled by getRotationMatrix or
     * getRotationMatrixFromVector; orientation then receives azimuth, pitch and roll in radians,
     * and only index 0, the azimuth, is used.
     */
    float[] rMat = new float[9];
    float[] orientation = new float[3];
    private SensorManager mSensorManager;
    /**
     * A second handle on the magnetometer, registered in onResume only for the field-strength
     * readout. Its events reach the same onSensorChanged as the compass sensors.
     */
    private Sensor magneticSensor;
    private SensorManager sensorManager;
    /**
     * Compared in microtesla against the rounded field magnitude; a stronger reading turns the
     * label red and can bring up the calibration alert.
     */
    private static final float MAGNETIC_FIELD_THRESHOLD = 60; // Adjust this threshold as needed
    private FrameLayout camera_frame;
    private ImageView imgPreview, btnCapture, btnHome, mapImg;
    private RelativeLayout topMenuLayout;
    /**
     * Latest photo or screenshot. It is static and every capture path overwrites it before
     * starting PreviewActivity, which is started with no extras.
     */
    public static Bitmap capBmp;
    private Camera camera;
    private CameraView cameraView;
    /**
     * Gets the JPEG bytes after takePicture: decode, turn by the preview's displayOrientation so
     * the saved image is upright as on screen, then draw the dial, watermark and text over it.
     */
    @SuppressWarnings("deprecation")
    Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera pictureCamera) {
            Bitmap cameraBmp = createBitmapFromByteArray(data);
            // Example: a sensor mounted at 90 degrees on a device held upright (display rotation
            // 0) gives displayOrientation 90, so the landscape sensor frame becomes a portrait
            // bitmap here.
            cameraBmp = rotate(cameraBmp, displayOrientation);
            // addWaterMark uses capturedAzimuth, fixed in CaptureImage when the shutter was
            // pressed, not the heading at the time this callback runs.
            capBmp = addWaterMark(cameraBmp);

            try {
                if (capBmp != null) {
                    imgPreview.setImageBitmap(capBmp);
                }
            } catch (Exception ignored) {
            }

            // call img prev activity
            Intent previewActivity = new Intent(getBaseContext(), PreviewActivity.class);
            startActivity(previewActivity);
            // The camera stops its preview after takePicture, so without this restart the frame
            // would stay frozen on the captured image.
            camera.startPreview();
        }
    };
    /**
     * Heading copied from mAzimuth at shutter time, because mAzimuth keeps changing with each
     * sensor event while the picture is taken and decoded.
     */
    int capturedAzimuth;

    private ImageView imgCompass, btnCameraToggle, btnSS, btnMapToggle, img_water_mark;
    private TextView txtAngle, magneticFieldTxt, strengthTxt, magnetic_field_text_view,
            cameraTxt, gmapTxt, homeTxt, captureTxt, LcaptureTxt, geoCoordinateText;
    private TextView latitudeText, longitudeText;
    private SearchView searchViewLocation;
    private RelativeLayout camMapLayout;
    /**
     * Only one of cameraOn and mapOn is true after a toggle: toggleCamera clears mapOn and
     * toggleMap clears cameraOn.
     */
    private boolean cameraOn = false;
    private boolean mapOn = false;
    /**
     * Heading in whole degrees, 0 to 359, where 0 is the azimuth zero of the sensor orientation.
     */
    int mAzimuth;
    private LinearLayout linearLayout;
    LinearLayout magnetic_field_layout, GeoCoordinates_layout;
    DrawerLayout drawerLayout;
    private ImageView btnDotMenu, btnBurgerMenu;
    NavigationView navigationView;
    /**
     * Degrees from setCameraDisplayOrientation, one of 0, 90, 180 or 270; it turns both the live
     * preview and every captured bitmap.
     */
    private int displayOrientation = 0;
    /**
     * Taken from the launching intent's "compassType" extra; it picks the dial drawable on screen
     * and in addWaterMark and is stored as the last opened type.
     */
    private String compassType;
    /**
     * Kept across configuration changes through onSaveInstanceState and restored in onCreate.
     */
    private boolean isRotate = false;

    //for google map
    private SupportMapFragment smf;
    private GoogleMap googleMap;
    private FusedLocationProviderClient client;
    View mMapView;

    //For permission
    public boolean permission = false, locationPermission = false, cameraPermission = false, storagePermission = false;
    // Constants for SharedPreferences
    static final String PREFS_NAME = "compass_prefs";
    private static final String PREF_FIRST_TIME_OPENED = "first_time_opened";

    /**
     * Stores the compass type of the previous launch; opening a different type shows the
     * calibration alert.
     */
    private static final String PREF_COMPASS_TYPE_OPENED = "compass_type_opened";

    //    for Settings
    // Configuration settings for settings tab
    boolean isAwakeEnabled, isCalibrationEnabled, isMagneticFieldEnabled, isGeoLocationEnabled;
    //    define preference
    static final String PREF_AWAKE_ENABLED = "awake_enabled";
    static final String PREF_CALIBRATION_ENABLED = "calibration_enabled";
    static final String PREF_MAGNETIC_FIELD_ENABLED = "magnetic_field_enabled";
    static final String PREF_GEO_LOCATION_ENABLED = "geo_location_enabled";

    //    for preference
    private SharedPreferences sharedPreferences;
    boolean isFirstTime;
    boolean isCopmassTypeChanged;
    ImageView expand_sideDwawer;

    //for alert dialogue
    RelativeLayout callibrationAlart;
    /**
     * Becomes true the first time showCalibrationDialog runs and is not reset in this class, so
     * the sensor path shows the alert at most once per activity instance.
     */
    private boolean isCalibrationDialogShown = false;

//    for in app review

    ReviewManager reviewManager;

    ReviewInfo reviewInfo;

    //    for location
    Double longitude;
    Double latitude;


    /**
     * Views are bound before start() registers the sensors, since the sensor callbacks, which run
     * later on the main thread, write to imgCompass, txtAngle and the field-strength label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

//        light status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));

        // Initialize the map and the fusedLocationProviderClient
        smf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        client = LocationServices.getFusedLocationProviderClient(this);
        mMapView = smf.getView();


        LinearLayout locationPermissionSymbol = findViewById(R.id.locationPermissionSymbol);

        //        for settings
        magnetic_field_layout = findViewById(R.id.magnetic_field_layout);
        GeoCoordinates_layout = findViewById(R.id.GeoCoordinates_layout);
        latitudeText = findViewById(R.id.latitudeText);
        longitudeText = findViewById(R.id.longitudeText);

        // Create a blinking alpha animation
        AlphaAnimation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(150); // Set the duration of the animation in milliseconds
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        // Apply the animation to the view
        locationPermissionSymbol.startAnimation(blinkAnimation);
//        permission check
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            smf.getMapAsync(this);
            getMyLocation();
            locationPermissionSymbol.setVisibility(View.GONE);
            // Hide the symbol
            latitudeText.setVisibility(View.VISIBLE);
            longitudeText.setVisibility(View.VISIBLE);
        } else {
            latitudeText.setVisibility(View.GONE);
            longitudeText.setVisibility(View.GONE);
            locationPermissionSymbol.setVisibility(View.VISIBLE);
        }

        //In app review
        // Create an instance of ReviewManager
        reviewManager = ReviewManagerFactory.create(this);

        // Request a review flow
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object

                    reviewInfo = task.getResult();

                    // Launch the review flow
                    Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            // The flow has finished.
                        }
                    });
                } else {
                    Toast.makeText(MainActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Initialize TextViews for magnetic field data
        magnetic_field_text_view = findViewById(R.id.magnetic_field_text_view);
        magneticFieldTxt = findViewById(R.id.magneticFieldTxt);
        strengthTxt = findViewById(R.id.strengthTxt);
//        callibration alart
        callibrationAlart = findViewById(R.id.callibrationAlart);
        // Initialize SensorManager and Sensor
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        //        define IDs
        camera_frame = findViewById(R.id.camera_frame);
        btnCapture = findViewById(R.id.btnCapture);
        btnHome = findViewById(R.id.btnHome);
        imgCompass = findViewById(R.id.imgCompass);
        btnCameraToggle = findViewById(R.id.btnCameraToggle);
        imgPreview = findViewById(R.id.imgPreview);

        //        setting for Compass sensor
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        txtAngle = findViewById(R.id.txtAngle);
        btnSS = findViewById(R.id.btnSS);
        btnMapToggle = findViewById(R.id.btnMapToggle);
        searchViewLocation = findViewById(R.id.searchView_location);
        camMapLayout = findViewById(R.id.relativeLayout2);
        img_water_mark = findViewById(R.id.img_water_mark);

        //        icons text Ids
        cameraTxt = findViewById(R.id.cameraTxt);
        gmapTxt = findViewById(R.id.gmapTxt);
        geoCoordinateText = findViewById(R.id.geoCoordinateText);
        homeTxt = findViewById(R.id.homeTxt);
        captureTxt = findViewById(R.id.captureTxt);
        LcaptureTxt = findViewById(R.id.LcaptureTxt);
        topMenuLayout = findViewById(R.id.topMenuLayout);
        btnDotMenu = findViewById(R.id.btnDotMenu);
        btnBurgerMenu = findViewById(R.id.btnBurgerMenu);
        mapImg = findViewById(R.id.mapImg);
        linearLayout = findViewById(R.id.linearLayout);
        //Toggling bar
        drawerLayout = findViewById(R.id.map_drawer_layout);
        navigationView = findViewById(R.id.map_nav_view);
        // Raises the navigation view in its parent's drawing order so it is drawn over its
        // siblings.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(this);

        // Acts as a toggle for the drawer on the start edge, which is left in left-to-right
        // layouts.
        btnBurgerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {

                    drawerLayout.openDrawer(GravityCompat.START);

                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        navigationView.getHeaderView(0);

        locationPermissionSymbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bracketed form matches the string permissionCheck compares against, the same
                // shape Arrays.toString gives a one-element array.
                permissionCheck("[" + Manifest.permission.ACCESS_FINE_LOCATION + "]");
            }
        });

        // Start sensors
        start();

        // Get compass type
        Intent intent = getIntent();
        // The extra has to be present, as equals is called on it directly below; a value outside
        // the four known types leaves the dial image from the layout.
        compassType = intent.getStringExtra("compassType");

        // Check and display appropriate compass image based on the type
        if (compassType.equals("normalCompass")) {
            imgCompass.setImageResource(R.drawable.png_normal_compass);
        } else if (compassType.equals("compass_16")) {
            imgCompass.setImageResource(R.drawable.png_compass16);
        } else if (compassType.equals("compass32")) {
            imgCompass.setImageResource(R.drawable.png_compass32);
        } else if (compassType.equals("welneLioChakra")) {
            imgCompass.setImageResource(R.drawable.png_compass_chakra);
        }
        // Get the SharedPreferences
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Check if the calibration alert should be shown
        String lastOpenedCompassType = sharedPreferences.getString(PREF_COMPASS_TYPE_OPENED, "compassType");
        if (!lastOpenedCompassType.equals(compassType)) {
            // Show the calibration alert

            // Apply fade-in animation
            callibrationAlart.setAlpha(0f);
            callibrationAlart.animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .setInterpolator(new AccelerateInterpolator())

                    // Animation duration in milliseconds
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            callibrationAlart.setVisibility(View.VISIBLE);
                        }
                    });

            // Update the shared preference with the current compass type
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREF_COMPASS_TYPE_OPENED, compassType);
            // apply() writes the preference in the background without blocking the main thread.
            editor.apply();
        }

        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureImage(v);
            }
        });
        btnSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureScreenShot(v);
            }
        });
        // Without camera permission the tap only requests it; the user taps again after granting,
        // which then reaches toggleCamera.
        btnCameraToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request camera permission
                    permissionCheck("[" + Manifest.permission.CAMERA + "]");
                } else {
                    toggleCamera();
                }
            }
        });
        // Needs fine location, since the map was set up in onCreate only when that permission was
        // granted.
        btnMapToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Request location permission
                    permissionCheck("[" + Manifest.permission.ACCESS_FINE_LOCATION + "]");
                } else {
                    toggleMap();
                }
            }
        });
        // Reopens the preview of the last capture; before any capture capBmp is null and the tap
        // does nothing.
        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (capBmp != null) {
                        Intent previewActivity = new Intent(getBaseContext(), PreviewActivity.class);
                        startActivity(previewActivity);
                    }
                } catch (Exception e) {
                }
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so going back from the selection screen does not
                // return to this one.
                Intent compassSelection = new Intent(MainActivity.this, compassSelectionActivity.class);
                startActivity(compassSelection);
                finish();
            }
        });
//        Location
        searchViewLocation.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                String location = searchViewLocation.getQuery().toString();

                List<Address> addressList = null;
                if (location != null || location.equals("")) {
                    Geocoder geocoder = new Geocoder(MainActivity.this);
                    try {
                        // At most one result is requested; an IOException, for example when the
                        // geocoding service can't be reached, leaves the list null and leads to
                        // the "Not found" toast.
                        addressList = geocoder.getFromLocationName(location, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addressList != null && addressList.size() != 0) {
                        Address address = addressList.get(0);
                        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                        latitudeText.setText("Latitude: " + address.getLatitude());
                        longitudeText.setText("Longitude: " + address.getLongitude());
                        // Update latitude and longitude values
                        latitude = address.getLatitude();
                        longitude = address.getLongitude();


                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("Your location");
                        googleMap.addMarker(markerOptions);
                        // Zoom 17 shows a few streets around the point; the hybrid type overlays
                        // labels on satellite imagery, and turning off rotate gestures keeps north
                        // up on the map.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        googleMap.getUiSettings().setRotateGesturesEnabled(false);
                    } else {
                        Toast.makeText(MainActivity.this, "Not found", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the SearchView carry out its default submit behaviour as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

//        Settings

        // Check if there was a previous instance state saved
        if (savedInstanceState != null) {
            // Only isRotate is restored; the toggle flags start false again on recreation.
            isRotate = savedInstanceState.getBoolean("isRotate");
        }
        // Get the SharedPreferences instance
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Get the configuration settings from SharedPreferences

        isAwakeEnabled = sharedPreferences.getBoolean(PREF_AWAKE_ENABLED, false);
        isCalibrationEnabled = sharedPreferences.getBoolean(PREF_CALIBRATION_ENABLED, true);
        isMagneticFieldEnabled = sharedPreferences.getBoolean(PREF_MAGNETIC_FIELD_ENABLED, true);
        isGeoLocationEnabled = sharedPreferences.getBoolean(PREF_GEO_LOCATION_ENABLED, true);

        if (isMagneticFieldEnabled) {
            magnetic_field_layout.setVisibility(View.VISIBLE);
        } else {
            magnetic_field_layout.setVisibility(View.GONE);
        }
        if (isGeoLocationEnabled) {
            GeoCoordinates_layout.setVisibility(View.VISIBLE);
        } else {
            GeoCoordinates_layout.setVisibility(View.GONE);
        }
        //        to keep screen on while running app
        if (isAwakeEnabled) {
            // The flag is added here but not cleared anywhere in this class; it holds while this
            // activity's window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

//        for alert message
        // Check if the app is opened for the first time
        isFirstTime = sharedPreferences.getBoolean(PREF_FIRST_TIME_OPENED, true);


        // Flagged as seen right away, so the alert only fades in on the very first launch.
        if (isFirstTime) {
            callibrationAlart.setAlpha(0f);
            callibrationAlart.animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .setInterpolator(new AccelerateInterpolator())
                    // Animation duration in milliseconds
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            callibrationAlart.setVisibility(View.VISIBLE);
                        }
                    });
            // Update the shared preference to mark the app as opened for the first time
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(PREF_FIRST_TIME_OPENED, false);
            editor.apply();
        }

    }

    /**
     * Takes a permission name wrapped in brackets and, for a match, requests that one permission
     * if missing. Returns false when a request went out and true when the permission is already
     * held or the string matches none. Each call makes at most one request, and the answer arrives
     * later in onRequestPermissionsResult.
     */
    private boolean permissionCheck(String string) {

        if (ActivityCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {

            // Checked before any other permission, so while INTERNET is missing no location,
            // camera or storage request is made.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{
                            Manifest.permission.INTERNET,
                    }, 102);
            return false;
        }
        // Request codes: 104 for location, 101 for camera and 102 for storage as well as INTERNET;
        // onRequestPermissionsResult tells them apart by the permission names, not by these codes.
        if (string.equals("[" + Manifest.permission.ACCESS_FINE_LOCATION + "]")) {

            if (ActivityCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                        }, 104);
                return false;
            }
        }
        if (string.equals("[" + Manifest.permission.CAMERA + "]")) {

            if (ActivityCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{
                                Manifest.permission.CAMERA,
                        }, 101);
                return false;
            }
        }
        if (string.equals("[" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]")) {

            if (ActivityCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }, 102);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if permission request was granted or denied
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted

            if (Arrays.toString(permissions).equals("[android.permission.ACCESS_FINE_LOCATION]")) {
                // Recreating runs onCreate again with the permission now held, so the map and
                // location setup there takes place; the fade transitions smooth the swap.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                this.recreate();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                locationPermission = true;
            }

            if (Arrays.toString(permissions).equals("[android.permission.CAMERA]")) {
                cameraPermission = true;
            }
            if (Arrays.toString(permissions).equals("[android.permission.WRITE_EXTERNAL_STORAGE]")) {

                storagePermission = true;
            }

        } else {
            // Permission is denied

            if (Arrays.toString(permissions).equals("[android.permission.ACCESS_FINE_LOCATION]")) {
                startActivity(new Intent(MainActivity.this, permissions_act.class));
            }

            if (Arrays.toString(permissions).equals("[android.permission.CAMERA]")) {
                startActivity(new Intent(MainActivity.this, permissions_act.class));
            }
            if (Arrays.toString(permissions).equals("[android.permission.WRITE_EXTERNAL_STORAGE]")) {
                startActivity(new Intent(MainActivity.this, permissions_act.class));
            }
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags and writes them back. Example:
     * flags 0x100 with bits 0x80 give 0x180 when on is true and 0x100 when it is false.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Returns at once without fine or coarse location. Otherwise it asks for the last known
     * location and, once both it and the map are ready, places a marker, fills the coordinate
     * labels and fields, and offers the location settings when GPS is off.
     */
    private void getMyLocation() {


        // Check if the app has permission to access the device's location
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Call the getLastLocation() method of the FusedLocationProviderClient to get the device's current location
        com.google.android.gms.tasks.Task<Location> task = client.getLastLocation();

        // Add a listener to the Task object to handle the result of the getLastLocation() method call
        task.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // Get a reference to the GoogleMap object
                smf.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(@NonNull GoogleMap googleMap) {
                        LocationManager locationManager = (LocationManager)
                                getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = false;
                        try {
                            // Read first in the try block, so the GPS state is known even when a
                            // later step in it throws.
                            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("Your location");

                            // Log the current location to the console

                            Log.d("LatByMap", String.valueOf(location.getLatitude()));
                            Log.d("LatByMap", String.valueOf(location.getLongitude()));

                            latitudeText.setText("Latitude: " + location.getLatitude());
                            longitudeText.setText("Longitude: " + location.getLongitude());

                            // Update latitude and longitude values
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            googleMap.addMarker(markerOptions);

                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            googleMap.getUiSettings().setRotateGesturesEnabled(false);

                            // The permission check is repeated right before setMyLocationEnabled,
                            // which needs a location permission at the time of the call.
                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            googleMap.setMyLocationEnabled(true);
                            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                            googleMap.getUiSettings().setZoomControlsEnabled(true);

// for interface we need to reposition all button
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                                    ((View) mMapView.findViewById(Integer.parseInt("1"))
                                            .getParent()).findViewById(Integer.parseInt("2")).getLayoutParams();
                            // position on right bottom
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            // setMargins takes pixels, so 30 and 300 are raw pixels from the right
                            // and bottom edges, not density-independent units.
                            lp.setMargins(0, 0, 30, 300);

                            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                @Override
                                public void onMapLoaded() {
                                }
                            });

                        } catch (Exception ex) {
                        }
                        try {
                            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception ex) {

                        }

                        // With GPS off a dialog offers the location settings screen; Cancel simply
                        // closes it.
                        if (!gps_enabled) {

                            // notify user
                            new AlertDialog.Builder(MainActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Error message")
                                    .setMessage(R.string.gps_network_not_enabled)
                                    .setPositiveButton(R.string.open_location_settings, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                        }
                                    })
                                    .setNegativeButton("Cancel", null)

                                    .show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Prefers the fused rotation-vector sensor. Without it, both accelerometer and magnetometer
     * are needed, and the location service is also started on that path only; with neither, a
     * toast is shown and no compass listener is registered.
     */
    public void start() {
        if ((mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)) == null) {
            if ((mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) | (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null)) {
                Toast.makeText(getApplicationContext(), "No sensors fond for compass !", Toast.LENGTH_SHORT).show();
            } else {
                mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

                haveSensor = mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
                haveMagnetometer = mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI);
                Intent serviceIntent = new Intent(this, locationService.class);
                serviceIntent.setAction(Constants.ACTION_START_LOCATION_SERVICE);
                startService(serviceIntent);
            }
        } else {
            mRotationV = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            haveSensor = mSensorManager.registerListener(this, mRotationV, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Both flags true means the fallback pair is registered; haveSensor alone means the
     * rotation-vector sensor is. Example: a device with only accelerometer and magnetometer has
     * both flags true, so both are unregistered.
     */
    public void stop() {
        if (haveSensor && haveMagnetometer) {
            mSensorManager.unregisterListener(this, mAccelerometer);
            mSensorManager.unregisterListener(this, mMagnetometer);
        } else {
            if (haveSensor) {
                mSensorManager.unregisterListener(this, mRotationV);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register sensor listener here
        start();
        cameraOn = false;
        // A camera that onPause released opens again while its frame is still shown.
        if (camera_frame.getVisibility() == View.VISIBLE) {
            initCamera();
            cameraOn = true;
        }
        // On rotation-vector devices this registration is the only source of magnetic-field
        // events, so the strength label depends on it.
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        // unregisterListener with only the listener removes it from every sensor on that manager;
        // stop() then removes the compass sensors from mSensorManager.
        super.onPause();
        if (magneticSensor != null) {
            sensorManager.unregisterListener(this);
        }
        stop();
        // Without its view, CameraView no longer uses the camera, so it can be released here.
        // release() does nothing more when the view's destroyed surface has released it already.
        if (cameraOn) {
            camera_frame.removeAllViews();
            camera.release();
        }
    }

    /**
     * Opens camera id 0, sets its display orientation before the preview view is built, and hands
     * CameraView the frame's current width, which is 0 if the frame has not been laid out yet.
     */
    @SuppressWarnings("deprecation")
    private void initCamera() {
        camera = Camera.open(0);
        setCameraDisplayOrientation(this, 0, camera);

        cameraView = new CameraView(this, camera, true, camera_frame.getWidth());
        // A view left from an earlier turn holds a released camera.
        camera_frame.removeAllViews();
        camera_frame.addView(cameraView);
    }

    /**
     * Besides switching the camera layer, it hides the map and search view and clears mapOn, so
     * camera and map never show together. Labels turn white over the camera image and black over
     * the plain screen.
     */
    private void toggleCamera() {
        // Only turning on opens the camera. Turning off hides the frame, and the destroyed
        // surface makes CameraView release it.
        if (!cameraOn) {
            initCamera();
        }
        smf.getView().setVisibility(View.GONE);
        searchViewLocation.setVisibility(View.GONE);
        camMapLayout.setVisibility(View.VISIBLE);
        mapOn = false;
        if (cameraOn) {
            camera.stopPreview();
            btnCapture.setEnabled(false);
            camera_frame.setVisibility(View.GONE);
            btnCameraToggle.setImageResource(R.drawable.png_camera);
            btnBurgerMenu.setImageResource(R.drawable.menu_burger_24);
            btnDotMenu.setImageResource(R.drawable.menu_dots_vertical_24);
            btnCapture.setVisibility(View.GONE);
            btnSS.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Camera off", Toast.LENGTH_SHORT).show();

            latitudeText.setTextColor(getResources().getColor(R.color.black));
            longitudeText.setTextColor(getResources().getColor(R.color.black));
            magneticFieldTxt.setTextColor(getResources().getColor(R.color.black));
            magnetic_field_text_view.setTextColor(getResources().getColor(R.color.black));
            strengthTxt.setTextColor(getResources().getColor(R.color.black));
            gmapTxt.setTextColor(getResources().getColor(R.color.black));
            cameraTxt.setTextColor(getResources().getColor(R.color.black));
            geoCoordinateText.setTextColor(getResources().getColor(R.color.black));

            camera_frame.setVisibility(View.GONE);
            cameraOn = false;
        } else {

            camera.startPreview();
            btnCapture.setEnabled(true);
            camera_frame.setVisibility(View.VISIBLE);
            btnCameraToggle.setImageResource(R.drawable.png_camera_off);
            btnBurgerMenu.setImageResource(R.drawable.menu_burger_24_white);
            btnDotMenu.setImageResource(R.drawable.menu_dots_vertical_24_white);
            btnCapture.setVisibility(View.VISIBLE);
            btnSS.setVisibility(View.GONE);
            Toast.makeText(this, "Camera on", Toast.LENGTH_SHORT).show();

            latitudeText.setTextColor(getResources().getColor(R.color.white));
            longitudeText.setTextColor(getResources().getColor(R.color.white));
            magneticFieldTxt.setTextColor(getResources().getColor(R.color.white));
            magnetic_field_text_view.setTextColor(getResources().getColor(R.color.white));
            strengthTxt.setTextColor(getResources().getColor(R.color.white));
            gmapTxt.setTextColor(getResources().getColor(R.color.white));
            cameraTxt.setTextColor(getResources().getColor(R.color.white));
            geoCoordinateText.setTextColor(getResources().getColor(R.color.white));

            smf.getView().setVisibility(View.GONE);
            cameraOn = true;
        }

        try {
            if (capBmp != null) {
                imgPreview.setImageBitmap(capBmp);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Besides switching the map, it hides the camera frame and shutter button, brings back the
     * screenshot button and clears cameraOn. Labels turn white over the map and black when it is
     * hidden.
     */
    private void toggleMap() {
        // The preview is stopped only when the camera is on and cameraPermission is set. A camera
        // that was turned off is released already. Either way the camera frame is hidden.
        if (cameraPermission && cameraOn) {
            camera.stopPreview();
        }
        btnCapture.setEnabled(false);
        camera_frame.setVisibility(View.GONE);
        btnCapture.setVisibility(View.GONE);
        btnSS.setVisibility(View.VISIBLE);
        camMapLayout.setVisibility(View.VISIBLE);

        cameraOn = false;
        if (mapOn) {
            smf.getView().setVisibility(View.GONE);
            searchViewLocation.setVisibility(View.GONE);
            btnMapToggle.setImageResource(R.drawable.png_location);
            btnBurgerMenu.setImageResource(R.drawable.menu_burger_24);
            btnDotMenu.setImageResource(R.drawable.menu_dots_vertical_24);
            Toast.makeText(this, "Map off", Toast.LENGTH_SHORT).show();

            latitudeText.setTextColor(getResources().getColor(R.color.black));
            longitudeText.setTextColor(getResources().getColor(R.color.black));
            magneticFieldTxt.setTextColor(getResources().getColor(R.color.black));
            magnetic_field_text_view.setTextColor(getResources().getColor(R.color.black));
            strengthTxt.setTextColor(getResources().getColor(R.color.black));
            gmapTxt.setTextColor(getResources().getColor(R.color.black));
            cameraTxt.setTextColor(getResources().getColor(R.color.black));
            geoCoordinateText.setTextColor(getResources().getColor(R.color.black));

            mapOn = false;
        } else {

            smf.getView().setVisibility(View.VISIBLE);
            searchViewLocation.setVisibility(View.VISIBLE);

            btnMapToggle.setImageResource(R.drawable.png_location_off);
            btnBurgerMenu.setImageResource(R.drawable.menu_burger_24_white);
            btnDotMenu.setImageResource(R.drawable.menu_dots_vertical_24_white);
            Toast.makeText(this, "Map on", Toast.LENGTH_SHORT).show();

            latitudeText.setTextColor(getResources().getColor(R.color.white));
            longitudeText.setTextColor(getResources().getColor(R.color.white));
            magneticFieldTxt.setTextColor(getResources().getColor(R.color.white));
            magnetic_field_text_view.setTextColor(getResources().getColor(R.color.white));
            strengthTxt.setTextColor(getResources().getColor(R.color.white));
            gmapTxt.setTextColor(getResources().getColor(R.color.white));
            cameraTxt.setTextColor(getResources().getColor(R.color.white));
            geoCoordinateText.setTextColor(getResources().getColor(R.color.white));

            mapOn = true;
        }

    }

    /**
     * Works out how far to turn the preview so it appears upright for the current screen rotation.
     * Examples: a back camera mounted at 90 with the screen turned 90 gives (90 - 90 + 360) % 360
     * = 0; a front camera mounted at 270 with rotation 0 gives 270, then (360 - 270) % 360 = 90,
     * which allows for the front preview being mirrored.
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            // Adding 360 before the modulo keeps the result in 0 to 359 when degrees exceeds the
            // mount angle, for example (90 - 270 + 360) % 360 = 180.
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * decodeByteArray returns null when the bytes are not a decodable image.
     */
    public static Bitmap createBitmapFromByteArray(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Turns the whole bitmap about its origin; createBitmap shifts the result so it stays inside
     * the new bounds, and filtering smooths pixels for angles that are not multiples of 90.
     */
    public static Bitmap rotate(@NonNull Bitmap source, int angle) {
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

    /**
     * Draws the photo onto a new bitmap of the same size, then lays the dial turned by the
     * captured heading, the watermark and three red text lines over it, each centred. width is
     * clamped to the shorter side and scales every overlay. Example: a 4000 by 3000 photo gives
     * width 3000, so the dial is 3000 by 3000 placed at x 500, y 0.
     */
    private @Nullable Bitmap addWaterMark(@Nullable Bitmap dst) {
        int width = dst.getWidth();
        int height = dst.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, dst.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(dst, 0, 0, null);

        // Use the shorter side as the overlay size
        if (width > height) {
            width = height;
        }

        try {
            Bitmap compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass);

            // Get the selected compass type from the intent
            Intent intent = getIntent();
            // Reads the intent extra again, so the overlay matches the dial the screen was started
            // with; an unknown type keeps the generic compass drawable loaded above.
            compassType = intent.getStringExtra("compassType");

            // Check the selected compass type and set the corresponding image
            if (compassType.equals("normalCompass")) {
                compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.png_normal_compass);
            } else if (compassType.equals("compass_16")) {
                compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.png_compass16);
            } else if (compassType.equals("compass32")) {
                compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.png_compass32);
            } else if (compassType.equals("welneLioChakra")) {
                compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.png_compass_chakra);
            }

            // Rotate the compass bitmap based on the capturedAzimuth
            Matrix matrix = new Matrix();
            // The minus sign matches the on-screen dial, which onSensorChanged turns by -mAzimuth,
            // so the photo shows the same dial position as the screen at capture time.
            matrix.postRotate(-capturedAzimuth);
            // Turning by an angle that is not a multiple of 90 enlarges the bitmap's bounds, and
            // scaling that box back to compassSize makes the dial smaller; at 45 degrees a square
            // grows by about 1.41 times, so the dial ends near 71 percent of the shorter side.
            Bitmap rotatedCompassBitmap = Bitmap.createBitmap(compassBitmap, 0, 0, compassBitmap.getWidth(), compassBitmap.getHeight(), matrix, false);

            // Resize the rotated compass bitmap to the shorter side
            int compassSize = width;
            rotatedCompassBitmap = Bitmap.createScaledBitmap(rotatedCompassBitmap, compassSize, compassSize, false);

            // Draw the rotated compass bitmap in the center of the canvas
            int centerX = (canvas.getWidth() - rotatedCompassBitmap.getWidth()) / 2;
            int centerY = (canvas.getHeight() - rotatedCompassBitmap.getHeight()) / 2;
            canvas.drawBitmap(rotatedCompassBitmap, centerX, centerY, null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Camera resolution is low !", Toast.LENGTH_SHORT).show();
        }

        try {

            // Load watermark image
            Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.water_mark);

// Resize watermark to 5/10 of the shorter side
            int watermarkWidth = width * 5  / 10;
            // Multiplying before dividing keeps integer precision and the watermark's aspect
            // ratio. Example: width 3000 and an 800 by 200 watermark give 1500 by 200 * 3000 * 5 /
            // 10 / 800 = 375.
            int watermarkHeight = watermarkBitmap.getHeight() * width * 5 / 10 / watermarkBitmap.getWidth();
            watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, watermarkWidth, watermarkHeight, false);

// Draw watermark at the center of the canvas
            int left = (canvas.getWidth() - watermarkBitmap.getWidth()) / 2;
            int top = (canvas.getHeight() - watermarkBitmap.getHeight()) / 2;
            canvas.drawBitmap(watermarkBitmap, left, top, null);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Camera resolution is low !", Toast.LENGTH_SHORT).show();
        }

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Text height is 4 percent of the shorter side, and the three baselines sit at 5, 10 and
        // 15 percent; for width 3000 that is size 120 at y 150, 300 and 450, centred horizontally.
        paint.setTextSize(width * 4 / 100);
        paint.setTextAlign(Paint.Align.CENTER);
        // The heading text comes from the txtAngle label, so it shows the heading at the moment
        // this runs, not capturedAzimuth.
        canvas.drawText(txtAngle.getText().toString(), canvas.getWidth() / 2, width * 5 / 100, paint);
        canvas.drawText("Latitude: " + latitude, canvas.getWidth() / 2, width * 10 / 100, paint);
        canvas.drawText("longitude: " + longitude, canvas.getWidth() / 2, width * 15 / 100, paint);

        return result;
    }
    /**
     * Builds a path in a subfolder of the public Downloads directory named by the current time to
     * the second, giving a 15-character name plus ".jpg".
     */
    private static File getOutputMediaFile() {
        // Use the VastuCompass directory in the Downloads folder
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VastuCompass");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }

        // Create a media file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Two saves within the same second get the same name, and the second overwrites the first
        // file.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");

        return mediaFile;
    }
    /**
     * Writes the bitmap as a JPEG at the highest quality setting, 100. A missing path or a write
     * error is printed and thrown on to the caller.
     */
    public static void writeFile(Bitmap scrBitmap) throws IOException {
        File pictureFile = getOutputMediaFile();

        if (pictureFile != null) {
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                scrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                System.out.println("File not found: " + e.getMessage());
                throw e;
            } catch (IOException e) {
                System.out.println("Error accessing file: " + e.getMessage());
                throw e;
            }
        } else {
            System.out.println("Error creating media file, check storage permissions: ");
        }
    }

    /**
     * Does nothing until initCamera has opened a camera. Only the JPEG callback is passed, so no
     * shutter or raw callbacks run.
     */
    private void CaptureImage(View view) {
        if (camera != null) {
            capturedAzimuth = mAzimuth;
            camera.takePicture(null, null, mPictureCallback);
        }
    }

    /**
     * The map's own rendering comes from GoogleMap.snapshot and is placed in mapImg, so the
     * decor-view capture that follows holds a plain image of the map. snapshot returns at once and
     * calls back later, by which time CaptureScreenShot has already restored its hidden buttons,
     * so the callback hides the layouts it needs to leave out itself.
     */
    public void mapSnapShot() {

        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                Toast.makeText(MainActivity.this, "inside map snap", Toast.LENGTH_SHORT).show();

                try {
                    mapImg.setImageBitmap(snapshot);
                    mapImg.setVisibility(View.VISIBLE);
                    camMapLayout.setVisibility(View.GONE);
                    topMenuLayout.setVisibility(View.INVISIBLE);
                    linearLayout.setVisibility(View.INVISIBLE);

                    // Captures the whole decor view from its drawing cache and copies it into a
                    // new bitmap; the rotation by 0 keeps it as captured.
                    View v1 = getWindow().getDecorView().getRootView();
                    v1.setDrawingCacheEnabled(true);
                    Bitmap bitmapCapture = Bitmap.createBitmap(v1.getDrawingCache());
                    Bitmap.createBitmap(v1.getDrawingCache());
                    capBmp = rotate(bitmapCapture, 0);
                    try {
                        if (capBmp != null) {
                            imgPreview.setImageBitmap(capBmp);
                        }
                    } catch (Exception ignored) {
                    }

                    // call img prev activity
                    Intent previewActivity = new Intent(getBaseContext(), PreviewActivity.class);
                    startActivity(previewActivity);
                    // Every layer hidden for the capture is shown again here, after
                    // PreviewActivity has been started.
                    camMapLayout.setVisibility(View.VISIBLE);
                    mapImg.setVisibility(View.GONE);
                    topMenuLayout.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "Not Capture", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // googleMap is set in onMapReady; this path only runs while mapOn is true, which toggleMap
        // allows only with location permission.
        googleMap.snapshot(callback);
    }

    /**
     * Captures the decor view at once, while CaptureScreenShot's buttons and labels are invisible,
     * so they are left out of the image. Any throwable is printed and the preview is not opened.
     */
    private void normalSnapShot() {

        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmapCapture = Bitmap.createBitmap(v1.getDrawingCache());
            Bitmap.createBitmap(v1.getDrawingCache());
            capBmp = rotate(bitmapCapture, 0);
            try {
                if (capBmp != null) {
                    imgPreview.setImageBitmap(capBmp);
                }
            } catch (Exception ignored) {
            }

            // call img prev activity
            Intent previewActivity = new Intent(getBaseContext(), PreviewActivity.class);
            startActivity(previewActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Hides the controls and labels, takes the map or plain screenshot depending on mapOn, then
     * shows them again. The plain path captures while they are hidden; the map path finishes later
     * in its own callback.
     */
    private void CaptureScreenShot(View view) {
        btnMapToggle.setVisibility(View.INVISIBLE);
        btnCameraToggle.setVisibility(View.INVISIBLE);
        btnHome.setVisibility(View.INVISIBLE);
        btnSS.setVisibility(View.INVISIBLE);
        imgPreview.setVisibility(View.INVISIBLE);

        gmapTxt.setVisibility(View.INVISIBLE);
        cameraTxt.setVisibility(View.INVISIBLE);
        geoCoordinateText.setVisibility(View.INVISIBLE);
        homeTxt.setVisibility(View.INVISIBLE);
        captureTxt.setVisibility(View.INVISIBLE);
        LcaptureTxt.setVisibility(View.INVISIBLE);
        topMenuLayout.setVisibility(View.INVISIBLE);
        if (mapOn) {
            camMapLayout.setVisibility(View.GONE);
            mapSnapShot();
            camMapLayout.setVisibility(View.VISIBLE);
        } else {
            normalSnapShot();
        }

        btnMapToggle.setVisibility(View.VISIBLE);
        btnCameraToggle.setVisibility(View.VISIBLE);
        btnHome.setVisibility(View.VISIBLE);
        btnSS.setVisibility(View.VISIBLE);
        imgPreview.setVisibility(View.VISIBLE);

        gmapTxt.setVisibility(View.VISIBLE);
        cameraTxt.setVisibility(View.VISIBLE);
        geoCoordinateText.setVisibility(View.VISIBLE);
        homeTxt.setVisibility(View.VISIBLE);
        captureTxt.setVisibility(View.VISIBLE);
        LcaptureTxt.setVisibility(View.VISIBLE);
        topMenuLayout.setVisibility(View.VISIBLE);
    }

    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

//    for compass sensors


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Last reading from each fallback sensor; both must have arrived once before the fallback
     * heading is computed.
     */
    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: an azimuth of -pi/2 radians is -90 degrees, and (-90 + 360) % 360 = 270. The
        // int cast truncates, so 89.7 becomes (int) 449.7 = 449 and then 89.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rMat, event.values);
            mAzimuth = (int) (Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0]) + 360) % 360;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
            mLastAccelerometerSet = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
            mLastMagnetometerSet = true;
        }
        // On rotation-vector devices the accelerometer is never registered, so this block stays
        // skipped even though magnetic-field events arrive from the strength registration.
        if (mLastAccelerometerSet && mLastMagnetometerSet) {
            SensorManager.getRotationMatrix(rMat, null, mLastAccelerometer, mLastMagnetometer);
            SensorManager.getOrientation(rMat, orientation);
            mAzimuth = (int) (Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0]) + 360) % 360;
        }
        mAzimuth = Math.round(mAzimuth);
        // Turning the dial by the negative heading keeps its north mark pointing north: facing 90
        // degrees turns the dial -90.
        imgCompass.setRotation(-mAzimuth);
        txtAngle.setText(mAzimuth + "° Degree");

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Field magnitude from the three axes in microtesla. Example: x 30, y 0, z -40 gives
            // 50, below the threshold.
            float magneticStrength = (float) Math.sqrt(x * x + y * y + z * z);

            // Round off the magnetic field strength value and append " μT"
            int roundedStrength = Math.round(magneticStrength);
            String strengthValue = roundedStrength + " μT";

            // Display magnetic field strength on separate TextView
            magnetic_field_text_view.setText(strengthValue);

            // Check if current strength is greater than strength threshold
            if (roundedStrength > MAGNETIC_FIELD_THRESHOLD) {
                magnetic_field_text_view.setTextColor(Color.RED);
                if (!isCalibrationDialogShown) {
                    if (isCalibrationEnabled) {
                        showCalibrationDialog();
                    }
                }
            } else if ((!mapOn && !cameraOn)) {
                magnetic_field_text_view.setTextColor(Color.BLACK);
            } else {
                magnetic_field_text_view.setTextColor(Color.WHITE);
            }
            // Above 75 the alert shows even when the calibration setting is off, still at most
            // once per instance.
            if (roundedStrength > 75) {
                magnetic_field_text_view.setTextColor(Color.RED);
                if (!isCalibrationDialogShown) {
                    showCalibrationDialog();
                }
            }
        }
    }

    /**
     * Shows the alert with its alpha at 0 and fades it to 1 over 500 ms, then sets the flag that
     * keeps the sensor path from showing it again.
     */
    private void showCalibrationDialog() {
        callibrationAlart.setVisibility(View.VISIBLE);
        // Apply fade-in animation
        callibrationAlart.setAlpha(0f);
        callibrationAlart.animate()
                .alpha(1f)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callibrationAlart.setVisibility(View.VISIBLE);
                    }
                });
        isCalibrationDialogShown = true;
    }

    /**
     * Hides the alert at once; the fade to alpha 1 that follows runs while it is gone, so the view
     * ends gone with full alpha.
     */
    public void closeAlert(View view) {
        callibrationAlart.setVisibility(View.GONE);
        callibrationAlart.setAlpha(0f);
        callibrationAlart.animate()
                .alpha(1f)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callibrationAlart.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
    }


    /**
     * Builds the popup from its menu resource on each call; the exit item finishes this activity
     * and every activity below it in the task with the same affinity.
     */
    public void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.exit) {
                    MainActivity.this.finishAffinity();
                }
                // Returning false marks the click as not consumed; the exit item has already
                // finished the activities by then.
                return false;
            }
        });
        popupMenu.show();
    }


    // Save the instance state
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save the variables to the instance state
        savedInstanceState.putBoolean("isRotate", isRotate);


    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.nav_settings:
                startActivity(new Intent(MainActivity.this, settings_act.class));
                break;

            case R.id.nav_permissions:
                Intent perIntent = new Intent(MainActivity.this, permissions_act.class);
                // The extra tells the permissions screen it was opened from here and not after a
                // refused permission.
                perIntent.putExtra("calledFrom", "MainActivity");
                startActivity(perIntent);
                break;


            case R.id.nav_AboutWelneLio:
                openPageWeb("About WelneLio", getResources().getString(R.string.about_url));
                break;

            case R.id.nav_contact:
                openPageWeb("Contact Us", getResources().getString(R.string.contact_url));
                break;

            case R.id.nav_blogs:
                openPageWeb("Blogs", getResources().getString(R.string.blog_url));
                break;

            case R.id.nav_how_to_use:
                openPageWeb("How to use WelneLio compass", getResources().getString(R.string.howToUse_url));
                break;



            case R.id.nav_moreApps:
                openPageWeb("More apps", getResources().getString(R.string.welneLioPlayStore_url));
                break;

            case R.id.nav_share:
                try {
                    // Shares plain text containing the app name and its store link through the
                    // system chooser; any failure is ignored.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSub = getResources().getString(R.string.app_name);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    String shareBody = "\nDownload " + getResources().getString(R.string.app_name) + " and easily get vastu diagram...\n\n";
                    shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.welnelio.compass";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (Exception e) {
                }
                break;

            case R.id.nav_rateUS:
                Uri uri = Uri.parse("market://details?id=com.welnelio.compass");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
//       Set desired flags
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
//      Check for app availability on device and launch
                try {
                    // If no app handles the market scheme, the same listing is opened as a web
                    // address instead.
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.welnelio.compass")));
                }
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Passes the title and address as extras to WebActivity, which shows the page in the app.
     */
    private void openPageWeb(String title, String webUrl) {
        Intent intent = new Intent(MainActivity.this, WebActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("webUrl", webUrl);
        startActivity(intent);
    }
}
