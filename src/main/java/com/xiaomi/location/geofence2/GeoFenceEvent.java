/*
 * Holds a fence's name and id, fixed at construction with no setters. toString prints both quoted,
 * for example GeoFenceEvent{name='home', id='f1'}.
 */
package com.xiaomi.location.geofence2;

/**
 * A fence that was entered or left, named by its id and name.
 */
public class GeoFenceEvent {
    private String name;
    private String id;

    public GeoFenceEvent(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GeoFenceEvent{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
