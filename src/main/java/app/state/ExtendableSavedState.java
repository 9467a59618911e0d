/*
 * Carries a map of string keys to Bundles through a Parcel, alongside the parent view state.
 * writeToParcel writes the parent state, then a count, then a string array of keys, then a typed
 * array of Bundles. The private parcel constructor reads these back in the same order and rebuilds
 * the map, so the two methods must be changed together.
 */
package app.state;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * The class-loader variant passes its loader on to the parent state read, while the plain
     * variant passes null.
     */
    public static final Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator() { // from class: app.state.ExtendableSavedState.1
        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override // android.os.Parcelable.ClassLoaderCreator
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final SimpleArrayMap states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap();
    }

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        int size = in.readInt();
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] items = new Bundle[size];
        in.readTypedArray(items, Bundle.CREATOR);
        this.states = new SimpleArrayMap(size);
        // Keys and Bundles are paired by index, so keys[i] maps to items[i]. A count of 0 yields
        // an empty map.
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], items[i]);
        }
    }

    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override // androidx.customview.view.AbsSavedState
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int n = this.states.size();
        dest.writeInt(n);
        // Map entries are copied into parallel arrays by index so the reading constructor can pair
        // them again. A non-String key or non-Bundle value put into states makes these casts throw
        // ClassCastException.
        String[] keys = new String[n];
        Bundle[] items = new Bundle[n];
        for (int i = 0; i < n; i++) {
            keys[i] = (String) this.states.keyAt(i);
            items[i] = (Bundle) this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(items, 0);
    }
}
