// Stands in for the Smaato SDK's device location source (its internals are not served here): it holds the
// location manager it reads from.
package com.ixvonix.lib;

import android.location.LocationManager;
import com.smaato.sdk.core.util.AppMetaData;

public final class DeviceLocationSource {
    public final LocationManager locationManager;
    public final AppMetaData appMetaData;

    public DeviceLocationSource(LocationManager locationManager, AppMetaData appMetaData) {
        this.locationManager = locationManager;
        this.appMetaData = appMetaData;
    }
}
