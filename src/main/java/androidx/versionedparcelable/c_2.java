/*
 * Converts VersionedParcelable objects to and from byte streams, ParcelImpl wrappers and Bundle
 * entries. The Bundle helpers nest a wrapper Bundle under the caller's key, and that wrapper holds
 * the ParcelImpl (or a list of them) under the fixed inner key a. The readers undo the same two
 * layers, setting this class's loader on the wrapper before unparcelling. Read failures raised as
 * RuntimeException come back as null rather than propagating.
 */
package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for versioned parcelable, to make it easier to write complex parcelable
 */
public class c_2 {
    /**
     * Private so the class is used only through its static helpers.
     */
    private c_2() {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static <T extends VersionedParcelable> T a(InputStream inputStream) {
        // The stream object is built with only an input side, so it can only be read from.
        VersionedParcelStream vp = new VersionedParcelStream(inputStream, null);
        return vp.g0();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void g(VersionedParcelable versionedParcelable, OutputStream outputStream) {
        // The stream object is built with only an output side. The write and the call after it run
        // in that order on the same object.
        VersionedParcelStream vp = new VersionedParcelStream(null, outputStream);
        vp.l1(versionedParcelable);
        vp.a();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static Parcelable h(VersionedParcelable versionedParcelable) {
        return new ParcelImpl(versionedParcelable);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static <T extends VersionedParcelable> T b(Parcelable parcelable) {
        // Only a ParcelImpl can be unwrapped; any other Parcelable, and null (instanceof is false
        // for null), throws IllegalArgumentException.
        if (parcelable instanceof ParcelImpl) {
            return ((ParcelImpl) parcelable).l();
        } else {
            throw new IllegalArgumentException("Invalid parcel");
        }
    }

    /**
     * Inner key shared by the writers e and f and the readers c and d; changing it makes earlier
     * stored bundles unreadable.
     */
    private static final String a = "a";

    /**
     * Return the parcelable in the Bundle with the given key
     */
    @Nullable
    public static <T extends VersionedParcelable> T c(@NonNull Bundle bundle,
            @NonNull String key) {
        try {
            // An absent key returns null below. A value that is not a Bundle fails the generic
            // cast here with ClassCastException, which the catch turns into null.
            Bundle wrapperBundle = bundle.getParcelable(key);
            if (wrapperBundle == null) {
                return null;
            }
            ClassLoader loader = c_2.class.getClassLoader();
            // Set before reading the inner entry so the ParcelImpl can be unparcelled with this
            // library's class loader.
            wrapperBundle.setClassLoader(loader);
            Parcelable parcelable = wrapperBundle.getParcelable(a);
            return b(parcelable);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Return a list of parcelable in the Bundle with the given key
     */
    @Nullable
    public static <T extends VersionedParcelable> List<T> d(Bundle bundle, String key) {
        List<T> list = new ArrayList<>();
        try {
            // Unlike c there is no null check: an absent key, or an absent inner list, raises
            // NullPointerException, which the catch turns into null.
            Bundle wrapperBundle = bundle.getParcelable(key);
            ClassLoader loader = c_2.class.getClassLoader();
            wrapperBundle.setClassLoader(loader);
            Iterator<Parcelable> it = wrapperBundle.getParcelableArrayList(a).iterator();
            while (it.hasNext()) {
                Parcelable p = it.next();
                // One element that is not a ParcelImpl discards the whole list and yields null. A
                // stored empty list comes back as an empty list.
                T value = b(p);
                list.add(value);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return list;
    }

    /**
     * Store a parcelable as a value in a bundle
     */
    public static void e(@NonNull Bundle bundle, @NonNull String key,
            @Nullable VersionedParcelable value) {
        // A null value leaves the bundle untouched, so any earlier entry under the key stays
        // readable.
        if (value == null) {
            return;
        }
        // Two layers: value, then ParcelImpl wrapper under key a, then the wrapper Bundle under
        // the caller's key. c reads them back in reverse.
        Bundle wrapperBundle = new Bundle();
        Parcelable wrapper = h(value);
        wrapperBundle.putParcelable(a, wrapper);
        bundle.putParcelable(key, wrapperBundle);
    }

    /**
     * Store a list of parcelable as a value in a bundle
     */
    public static void f(@NonNull Bundle bundle, @NonNull String key,
            @NonNull List<? extends VersionedParcelable> value) {
        // Elements are wrapped in iteration order, so d returns them in the same order. A null
        // list throws NullPointerException here and is not caught.
        Bundle wrapperBundle = new Bundle();
        ArrayList<Parcelable> wrapArrayList = new ArrayList<>();
        Iterator<? extends VersionedParcelable> it = value.iterator();
        while (it.hasNext()) {
            VersionedParcelable vp = it.next();
            wrapArrayList.add(h(vp));
        }
        wrapperBundle.putParcelableArrayList(a, wrapArrayList);
        bundle.putParcelable(key, wrapperBundle);
    }
}
