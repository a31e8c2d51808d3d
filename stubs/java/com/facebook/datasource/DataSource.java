// Stand-in for Fresco's DataSource (com.facebook.datasource): the result of a pipeline request. The stand-in
// pipeline answers its requests before it returns them, so a DataSource is always finished.
package com.facebook.datasource;

import java.io.Closeable;

public class DataSource<T> {
    private T mResult;
    private Throwable mFailure;
    private boolean mClosed;

    public DataSource(T result, Throwable failure) {
        mResult = result;
        mFailure = failure;
    }

    public synchronized T getResult() {
        return mClosed ? null : mResult;
    }

    /**
     * Always true here; in Fresco this stays false until the request has a result or a failure.
     */
    public boolean isFinished() {
        return true;
    }

    public synchronized boolean hasFailed() {
        return mFailure != null;
    }

    public synchronized Throwable getFailureCause() {
        return mFailure;
    }

    public synchronized boolean close() {
        if (mClosed) {
            return false;
        }
        mClosed = true;
        if (mResult instanceof Closeable) {
            try {
                ((Closeable) mResult).close();
            } catch (Exception e) {
                // nothing to report
            }
        }
        mResult = null;
        return true;
    }
}
