/*
 * Runs location tracking as a foreground service driven only by intent actions. A start action
 * checks for a location permission, creates the low-importance notification channel when the API
 * has channels, posts an ongoing notification and registers the listener for GPS updates. A stop
 * action removes that same listener, drops the notification and stops the service. The
 * LocationManager field is set only on a successful start, and the stop path relies on that.
 */
package com.welnelio.compass;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

/**
 * Foreground service that follows the device's location while MainActivity runs on the
 * accelerometer and magnetometer. It is started and stopped only through the actions in
 * Constants, and is not bound.
 */
public class locationService extends Service {

    /**
     * Both the channel and the notification use this id. Creating a channel that already exists
     * does nothing, so each start may create it again.
     */
    private static final String CHANNEL_ID = "location_service";
    private LocationManager locationManager;

    /**
     * Kept in a final field so that stopLocationService removes the very instance that
     * requestLocationUpdates registered.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("LatByMap", String.valueOf(location.getLatitude()));
            Log.d("LatByMap", String.valueOf(location.getLongitude()));
        }

        // Devices before API 30 call these, and have no default for them.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service. Then neither action runs,
        // and an intent with any other action is ignored as well.
        if (intent != null) {
            String action = intent.getAction();
            if (Constants.ACTION_START_LOCATION_SERVICE.equals(action)) {
                startLocationService();
            } else if (Constants.ACTION_STOP_LOCATION_SERVICE.equals(action)) {
                stopLocationService();
            }
        }
        // The superclass's default result makes the service sticky, so the system may restart it
        // with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startLocationService() {
        // Location updates and a location foreground service both need a location permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission the service stops before startForeground and
            // before asking for updates.
            stopSelf();
            return;
        }
        // Channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Location service", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.png_location)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Following your location")
                .setOngoing(true)
                .build();
        startForeground(Constants.LOCATION_SERVICE_ID, notification);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Asks the GPS provider for an update at most every 4000 ms, with a minimum distance of 0
        // m, so updates arrive even when the device stands still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 4000, 0, locationListener);
    }

    private void stopLocationService() {
        // locationManager is still null if a stop arrives before any successful start.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Passing true also removes the ongoing notification posted by startForeground.
        stopForeground(true);
        stopSelf();
    }
}
