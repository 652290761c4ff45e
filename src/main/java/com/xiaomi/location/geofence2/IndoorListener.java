/*
 * Callback contract for indoor enter and leave events, status codes and the next request delay.
 */
package com.xiaomi.location.geofence2;

public interface IndoorListener {

    void onEnterEvent(IndoorEvent event);

    void onLeaveEvent(IndoorEvent event);

    void onIndoorStatus(int statusCode, String content);

    void onNextNeedRequestTime(long requestTime);
}
