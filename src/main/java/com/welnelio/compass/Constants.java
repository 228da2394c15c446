/*
 * Shared constants for a location service: its numeric id and its start and stop action strings.
 */
package com.welnelio.compass;

class Constants {
    static final int LOCATION_SERVICE_ID = 175;
    static final String ACTION_START_LOCATION_SERVICE = "startLocationService";
    static final String ACTION_STOP_LOCATION_SERVICE = "stopLocationService";
}
