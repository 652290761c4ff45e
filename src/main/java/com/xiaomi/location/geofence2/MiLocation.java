/*
 * Mutable location value holding longitude, latitude, accuracy, a coords string and two long
 * timestamps. cloneLocation copies the fields into a new instance; the shared String needs no
 * deeper copy because Strings are immutable.
 */
package com.xiaomi.location.geofence2;

public class MiLocation {

    private double mLongitude;
    private double mLatitude;
    private float mAccuracy;
    private String mCoords;
    private long mTime;
    private long mTs;

    /**
     * The coordinates are set to 0.0 explicitly; accuracy, coords and both timestamps keep Java
     * defaults of 0 and null.
     */
    public MiLocation() {
        this.mLongitude = 0.0;
        this.mLatitude = 0.0;
    }

    /**
     * Longitude comes before latitude, and cloneLocation passes its fields in this same order.
     */
    public MiLocation(double longitude, double latitude, float accuracy, String coords, long time, long ts) {
        mLongitude = longitude;
        mLatitude = latitude;
        mAccuracy = accuracy;
        mCoords = coords;
        mTime = time;
        mTs = ts;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public String getCoords() {
        return mCoords;
    }

    public long getTime() {
        return mTime;
    }

    public long getTs() {
        return mTs;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        mAccuracy = accuracy;
    }

    public void setCoords(String coords) {
        mCoords = coords;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTs(long ts) {
        mTs = ts;
    }

    /**
     * The result is a separate object, so later setter calls on either the copy or the source do
     * not affect the other.
     */
    public MiLocation cloneLocation() {
        return new MiLocation(mLongitude,mLatitude,mAccuracy,mCoords,mTime,mTs);
    }

    @Override
    public String toString() {
        return "MiLocation{" +
                "longitude=" + mLongitude +
                ", latitude=" + mLatitude +
                ", accuracy=" + mAccuracy +
                ", coords=" + mCoords +
                ", time=" + mTime +
                ", ts=" + mTs +
                '}';
    }
}
