/*
 * Mutable holder for an indoor event: name, id, floor, type, content text and an optional
 * location. It also defines integer status codes from 1001 to 1009. The three-argument constructor
 * fills only name, id and content, so floor, type and location stay null until they are set.
 */
package com.xiaomi.location.geofence2;

import android.text.TextUtils;

public class IndoorEvent {
    public static final int INDOOR_NONETWORK_EVENT = 1001;
    public static final int INDOOR_INIT_EVENT = 1002;
    public static final int INDOOR_UNINIT_EVENT = 1003;
    public static final int INDOOR_LOCATION_DISABLED_EVENT = 1004;
    public static final int INDOOR_NO_ENV_EVENT = 1005;
    public static final int INDOOR_SERVER_FAIL_EVENT = 1006;
    public static final int INDOOR_WIFI_CLOSE = 1007;
    public static final int INDOOR_START = 1008;
    public static final int INDOOR_STOP =1009;

    private String name;
    private String id;
    private String floor;
    private String type;
    private String content;
    /**
     * Public and also reachable through its getter and setter, so callers may assign it directly.
     */
    public MiLocation miLocation;

    public IndoorEvent() {

    }

    public IndoorEvent(String name, String id, String content) {
        this.name = name;
        this.id = id;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getFloor() {
        return floor;
    }

    public String getType() {
        return type;
    }

    public MiLocation getMiLocation() {
        return miLocation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMiLocation(MiLocation miLocation) {
        this.miLocation = miLocation;
    }

    /**
     * Counts as empty when either id or name is null or zero-length; floor, type, content and
     * location are not checked. For example, id "a" with a null name is empty.
     */
    public boolean isEmptyEvent() {
        return TextUtils.isEmpty(id) || TextUtils.isEmpty(name);
    }

    /**
     * The location is printed through MiLocation.toString, or as null when it is unset.
     */
    @Override
    public String toString() {
        return "Event{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", floor='" + floor + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", miLocation='" + miLocation + '\'' +
                '}';
    }
}
