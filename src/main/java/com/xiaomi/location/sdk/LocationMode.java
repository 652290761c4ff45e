/*
 * Options for a location request: a coordinate mode string plus geocoder and indoor flags. The
 * mode defaults to the gcj02 constant, and both flags default to false.
 */
package com.xiaomi.location.sdk;

import android.text.TextUtils;

public class LocationMode {
    public static final String LOCATION_BD09_MODE = "bd09";
    public static final String LOCATION_GCJ02_MODE = "gcj02";

    private String locationMode = LOCATION_GCJ02_MODE;
    private boolean isGeocoder = false;
    private boolean isIndoor = false;

    public LocationMode() {

    }

    /**
     * A null, empty or unrecognized mode falls back to gcj02. The match ignores case but keeps the
     * caller's spelling, so "BD09" is stored as "BD09".
     */
    public LocationMode(String locationMode, boolean isGeocoder, boolean isIndoor) {
        if(TextUtils.isEmpty(locationMode) || !(locationMode.equalsIgnoreCase(LOCATION_BD09_MODE)
                || locationMode.equalsIgnoreCase(LOCATION_GCJ02_MODE))){
            this.locationMode = LOCATION_GCJ02_MODE;
        } else {
            this.locationMode = locationMode;
        }
        this.isGeocoder = isGeocoder;
        this.isIndoor = isIndoor;
    }

    /**
     * Stores the value exactly as given; the constructor's fallback to gcj02 does not apply here.
     */
    public void setLocationMode(String locationMode) {
        this.locationMode = locationMode;
    }

    public void setGeocoder(boolean isGeocoder) {
        this.isGeocoder = isGeocoder;
    }

    public void setIndoor(boolean isIndoor) {
        this.isIndoor = isIndoor;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public boolean isGeocoder() {
        return isGeocoder;
    }

    public boolean isIndoor() {
        return isIndoor;
    }

    @Override
    public String toString() {
        return "LocationMode{" +
                "locationMode='" + locationMode + '\'' +
                ", isGeocoder=" + isGeocoder +
                ", isIndoor=" + isIndoor +
                '}';
    }
}
