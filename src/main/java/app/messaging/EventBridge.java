/*
 * Declares operations keyed by string: values, bundles and whole Entry records are sent, saved or
 * added under a key and tag, lists and counts are queried by key, and subscribe takes a key and a
 * Marker and returns a ResultCallback. Entry pairs a value with its source and three timestamps.
 */
package app.messaging;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

public interface EventBridge {
    class Entry {
        public String key;
        public String tag;
        public Object value;
        public String source;
        public long createdAt;
        public long expiresAt;
        public long updatedAt;
    }

    interface ResultCallback {
        void onResult(Set entries);
    }

    interface Marker {
    }

    List queryList(String queryKey, String valueKey);

    ResultCallback subscribe(String key, Marker marker);

    void sendBundle(String key, String tag, Bundle data);
    void saveBundle(String key, String tag, Bundle data);
    void putValue(String key, String tag, Object value);

    void addEntry(Entry entry);

    int countItems(String queryKey);
}
