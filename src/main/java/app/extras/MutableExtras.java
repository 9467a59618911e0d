/*
 * Writable Extras: a constructor copies another Extras' entries into this instance's own map, and
 * get2 and put2 then read and write that map directly by key. putAll copies only the mappings, so
 * later puts on either map are not seen by the other. The no-argument constructor passes mask bit
 * 0 and starts from EmptyExtras.
 */
package app.extras;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableExtras extends Extras {
    public MutableExtras() {
        this(null, 1, null);
    }

    public MutableExtras(Extras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        getStorage().putAll(initialExtras.getStorage());
    }

    // Bit 0 of the mask set means initialExtras was left out, so the empty instance is used.
    public MutableExtras(Extras extras, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? Extras.EmptyExtras.INSTANCE : extras);
    }

    @Override
    public Object get2(ExtraKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getStorage().get(key);
    }

    public final void put2(ExtraKey key, Object obj) {
        Intrinsics.checkNotNullParameter(key, "key");
        getStorage().put(key, obj);
    }
}
