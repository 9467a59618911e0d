// Stand-in (stubs/java) for Google Maps' BitmapDescriptor (play-services-maps): the image of a marker, kept as its
// drawable resource id or bitmap (nothing is drawn).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Stand-in only: the drawable resource id, 0 for a bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only: the bitmap, null for a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
