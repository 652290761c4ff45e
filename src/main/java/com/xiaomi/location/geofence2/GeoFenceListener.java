/*
 * Callback contract for geofence results: enter and leave events, status reports and the next
 * request delay.
 */
package com.xiaomi.location.geofence2;

public interface GeoFenceListener {

    // 进入围栏
    void onEnterEvent(GeoFenceEvent event);

    // 离开围栏
    void onLeaveEvent(GeoFenceEvent event);

    // 围栏状态变化
    void onGeoFenceStatus(int event, String content);

    // 下次那请求时间
    void onNextNeedRequestTime(long requestTime);
}
