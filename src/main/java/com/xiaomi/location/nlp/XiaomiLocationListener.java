/*
 * Callback contract for location fixes and for changes in the provider's enabled state.
 */
package com.xiaomi.location.nlp;

import android.location.Location;

public interface XiaomiLocationListener {

    void onLocationChanged(Location location);

    void onStatusChange(boolean enable);
}
