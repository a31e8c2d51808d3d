// Stand-in for the stats SDK's WaApplication (com.wa.base.wa.adapter): the app's adapter, set once at start.
package com.wa.base.wa.adapter;

import android.content.Context;

public abstract class WaApplication {
    private static WaApplication impl;
    private static Context context;

    public static synchronized void initImpl(Context ctx, WaApplication application) {
        context = ctx;
        impl = application;
    }
}
