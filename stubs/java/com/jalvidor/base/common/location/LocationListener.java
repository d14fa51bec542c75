// A plain stand-in for the device's location service: the answer to one location request.
package com.jalvidor.base.common.location;

public abstract class LocationListener {
    /** Names the request in logs. */
    public final String name;

    public LocationListener(String name) {
        this.name = name;
    }

    public abstract void onLocationReceived(LocationInfo locationInfo);

    /** errorCode is LocationManager.ERROR_PERMISSION or LocationManager.ERROR_NO_LOCATION. */
    public abstract void onLocationError(int errorCode);
}
