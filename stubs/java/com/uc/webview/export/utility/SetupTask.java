// Stand-in for the UC WebView SDK's SetupTask (com.uc.webview.export.utility): collects setup options and event
// callbacks, then starts the core. The core here is the system WebView, which needs no loading: start() checks
// that it is there and fires "setup", "load" and "init" (or "exception" with the error).
package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

import java.util.HashMap;

public class SetupTask {
    private final HashMap<String, Object> options = new HashMap<String, Object>();
    private final HashMap<String, ValueCallback> callbacks = new HashMap<String, ValueCallback>();
    private Throwable exception;

    public SetupTask setup(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public Object getOption(String key) {
        return options.get(key);
    }

    public SetupTask onEvent(String event, ValueCallback callback) {
        callbacks.put(event, callback);
        return this;
    }

    public Throwable getException() {
        return exception;
    }

    @SuppressWarnings("unchecked")
    private void fire(String event) {
        ValueCallback callback = callbacks.get(event);
        if (callback != null) {
            callback.onReceiveValue(this);
        }
    }

    public void start() {
        fire("setup");
        try {
            Class.forName("android.webkit.WebView");
        } catch (Throwable t) {
            exception = t;
            fire("exception");
            return;
        }
        fire("load");
        fire("init");
    }
}
