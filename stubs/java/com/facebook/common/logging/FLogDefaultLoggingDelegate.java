// Stand-in for Fresco's FLogDefaultLoggingDelegate (com.facebook.common.logging): the tag and minimum level of
// the image pipeline's log, written to android.util.Log.
package com.facebook.common.logging;

import android.util.Log;

public class FLogDefaultLoggingDelegate {
    private static final FLogDefaultLoggingDelegate sInstance = new FLogDefaultLoggingDelegate();

    private String mApplicationTag = "unknown";
    private int mMinimumLoggingLevel = Log.WARN;

    public static FLogDefaultLoggingDelegate getInstance() {
        return sInstance;
    }

    public void setApplicationTag(String tag) {
        mApplicationTag = tag;
    }

    public void setMinimumLoggingLevel(int level) {
        mMinimumLoggingLevel = level;
    }

    public int getMinimumLoggingLevel() {
        return mMinimumLoggingLevel;
    }

    public boolean isLoggable(int level) {
        return mMinimumLoggingLevel <= level;
    }

    public void println(int priority, String tag, String msg) {
        // Fresco's delegate instead writes appTag:tag as the log tag and msg alone.
        Log.println(priority, mApplicationTag, tag + ": " + msg);
    }
}
