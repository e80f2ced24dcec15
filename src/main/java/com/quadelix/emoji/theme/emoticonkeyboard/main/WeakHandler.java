/*
 * A Handler base that holds its owner only through a WeakReference, so queued messages don't keep
 * the owner reachable; subclasses call getOuter and must cope with null once the owner has been
 * collected.
 */
package com.quadelix.emoji.theme.emoticonkeyboard.main;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Handler that keeps only a weak reference to its owner.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> outerRef;

    public WeakHandler(T outerInstance) {
        this(outerInstance, Looper.myLooper());
    }

    public WeakHandler(T outerInstance, Looper looper) {
        super(looper);
        if (outerInstance == null) {
            throw new NullPointerException("outerInstance is null");
        }
        outerRef = new WeakReference<>(outerInstance);
    }

    public T getOuter() {
        return outerRef.get();
    }
}
