/*
 * Identifies a scene by its id alone: equals, hashCode and isValid read only id, and name rides
 * along but is ignored by comparisons and toString.
 */
package com.miui.hybrid.accessory.o2o.core;

import android.text.TextUtils;

import java.util.Objects;

public class Scene {
    public String id;
    public String name;

    public Scene() {
    }

    public Scene(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns a new instance holding the same id and name references.
     */
    public Scene copy() {
        return new Scene(this.id, this.name);
    }

    public boolean isValid() {
        // A null or empty id is invalid.
        return !TextUtils.isEmpty(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Scene scene = (Scene) o;
        return Objects.equals(id, scene.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "Scene{" +
                "id='" + id + '\'' +
                '}';
    }
}
