// Stand-in for Fresco's CloseableReference (com.facebook.common.references): a counted reference; the object is
// closed when the last reference is closed.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloseableReference<T extends Closeable> implements Closeable {
    private final T mValue;
    private final AtomicInteger mCount;
    private boolean mClosed;

    private CloseableReference(T value, AtomicInteger count) {
        mValue = value;
        mCount = count;
    }

    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<T>(value, new AtomicInteger(1));
    }

    public synchronized T get() {
        if (mClosed) {
            throw new IllegalStateException("reference closed");
        }
        return mValue;
    }

    public synchronized boolean isValid() {
        return !mClosed;
    }

    public synchronized CloseableReference<T> cloneOrNull() {
        if (mClosed) {
            return null;
        }
        mCount.incrementAndGet();
        return new CloseableReference<T>(mValue, mCount);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (mClosed) {
                return;
            }
            mClosed = true;
        }
        if (mCount.decrementAndGet() == 0) {
            try {
                mValue.close();
            } catch (IOException e) {
                // nothing to report
            }
        }
    }
}
