// Stand-in for the AMap location SDK (not served): answers one fix from Android's last known location, or error 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Any failure, even when no provider has a cached fix, is reported as error 12, which the AMap SDK
 * uses for a missing location permission; the fix is read once, inside startLocation.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private Runnable pending;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Delivers one result on the main thread, unless stopLocation comes first. */
    public void startLocation() {
        stopLocation();
        final AMapLocation result = lastKnownLocation();
        pending = () -> {
            pending = null;
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        };
        handler.post(pending);
    }

    public void stopLocation() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private AMapLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        return new AMapLocation(location);
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        AMapLocation error = new AMapLocation("lbs");
        error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        return error;
    }
}
