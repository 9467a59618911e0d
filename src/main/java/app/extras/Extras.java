/*
 * Abstract key-value holder: every Extras owns an insertion-ordered map keyed by ExtraKey and
 * exposed by getStorage, and each subclass decides how get2 answers. The EmptyExtras singleton
 * returns null for every key.
 */
package app.extras;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Extras {
    public abstract Object get2(ExtraKey extraKey);

    private final Map storage = new LinkedHashMap();

    public interface ExtraKey {
    }

    public final Map getStorage() {
        return this.storage;
    }

    public static final class EmptyExtras extends Extras {
        public static final EmptyExtras INSTANCE = new EmptyExtras();

        private EmptyExtras() {
            super();
        }

        @Override
        public Object get2(ExtraKey key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }
}
