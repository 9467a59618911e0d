// Stand-in (stubs/java) for Google Maps' GoogleMapOptions (play-services-maps): options kept as flags.
// Only the members the app calls.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    private Boolean compassEnabled, rotateGesturesEnabled, tiltGesturesEnabled, zoomControlsEnabled;

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}
