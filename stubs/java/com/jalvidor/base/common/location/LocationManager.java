// A plain stand-in for the device's location service (the app's own location module is not in
// this tree). It answers with the newest last-known fix of Android's enabled location providers,
// and with the address Android's Geocoder gives for it when one is available. No fix is taken.
package com.jalvidor.base.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalvidor.lib.base.BaseApplication;

import java.util.List;
import java.util.Locale;

public class LocationManager {
    /** The app may not read the location. */
    public static final int ERROR_PERMISSION = 12;
    /** No provider knows where the device is. */
    public static final int ERROR_NO_LOCATION = 1;

    private static final LocationManager INSTANCE = new LocationManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /** The answer reaches the listener on the main thread, after this call returns. */
    public void requestLocation(final LocationListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                locate(listener);
            }
        });
    }

    private void locate(LocationListener listener) {
        Context context = BaseApplication.getInstance();
        android.location.LocationManager systemManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : systemManager.getProviders(true)) {
                Location location = systemManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            listener.onLocationError(ERROR_PERMISSION);
            return;
        }
        if (best == null) {
            listener.onLocationError(ERROR_NO_LOCATION);
            return;
        }
        String province = null, city = null, district = null, address = null;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address first = found.get(0);
                province = first.getAdminArea();
                city = first.getLocality();
                district = first.getSubLocality();
                address = first.getMaxAddressLineIndex() >= 0 ? first.getAddressLine(0) : null;
            }
        } catch (Exception e) {
            Log.w("LocationManager", listener.name + ": no address for the fix", e);
        }
        listener.onLocationReceived(new LocationInfo(best.getLatitude(), best.getLongitude(), province, city, district, address));
    }
}
