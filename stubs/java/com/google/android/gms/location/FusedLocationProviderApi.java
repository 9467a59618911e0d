// Stand-in (stubs/java) for Google Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi).
// Only the members the app calls; they return nothing here, as the app reads no result.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
