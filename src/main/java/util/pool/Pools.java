/*
 * Builds object pools on androidx SimplePool that create objects on demand and reset them on
 * return. Each public method wraps a SimplePool in a ManagedPool with a Factory and a Resetter.
 * acquire takes a stored object or makes a new one, and release resets the object before handing
 * it back. Poolable objects also get their status marked on each call. create uses a resetter that
 * does nothing, while list pools clear each list on release.
 */
package util.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public abstract class Pools {

    private static <T> Pool withDefaultReset(Pool basePool, Pools.Factory<T> factory) {
        return wrap(basePool, factory, defaultResetter());
    }

    private static <T> Pool wrap(Pool basePool, Pools.Factory<T> factory, Pools.Resetter<T> resetter) {
        return new Pools.ManagedPool(basePool, factory, resetter);
    }

    private static Pools.Resetter defaultResetter() {
        return NO_OP_RESETTER;
    }

    public static <T> Pool create(int size, Pools.Factory<T> factory) {
        return withDefaultReset(new SimplePool(size), factory);
    }

    /**
     * Holds up to 20 idle lists; more are created when none is stored.
     */
    public static Pool createDefault() {
        return createListPool(20);
    }

    public static Pool createListPool(int size) {
        return wrap(new SimplePool(size), new Pools.Factory() {
            @Override
            public List create() {
                return new ArrayList();
            }
        }, new Pools.Resetter<List>() {
            @Override
            public void reset(List list) {
                // Every list from acquire therefore starts empty, new or reused.
                list.clear();
            }
        });
    }

    private static final Pools.Resetter NO_OP_RESETTER = new Pools.Resetter() {
        @Override
        public void reset(Object item) {
        }
    };

    private static final class ManagedPool implements Pool {
        private final Pool delegate;
        private final Pools.Factory factory;
        private final Pools.Resetter resetter;

        ManagedPool(Pool delegate, Pools.Factory factory, Pools.Resetter resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(Object item) {
            // The item is marked and reset even when the delegate then refuses it.
            if (item instanceof Pools.Poolable) {
                ((Poolable) item).getPoolStatus().setReleased(true);
            }

            this.resetter.reset(item);
            // SimplePool returns false when every slot is full, dropping the item, and throws
            // IllegalStateException if the item is already stored.
            return this.delegate.release(item);
        }

        @Override
        public Object acquire() {
            Object item = this.delegate.acquire();
            // Null from the delegate means no idle object is stored, so the factory supplies one.
            if (item == null) {
                item = this.factory.create();
                // 2 is Log.VERBOSE, so creation is logged only when that level is enabled for the
                // "FactoryPools" tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + item.getClass());
                }
            }

            if (item instanceof Pools.Poolable) {
                ((Poolable) item).getPoolStatus().setReleased(false);
            }

            return item;
        }
    }

    public interface Resetter<T> {
        void reset(T item);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        LoadItem getPoolStatus();
    }
}
