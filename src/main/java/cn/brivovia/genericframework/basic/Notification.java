/*
 * Value object pairing a notification id with an optional Bundle; both fields are public and
 * mutable.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * 通知：一个通知id和随通知携带的数据。
 */
public class Notification {

    /** 通知id */
    public String mId;

    /** 通知携带的数据 */
    public Bundle mBundleData;

    public Notification(String id, Bundle bundleData) {
        this.mId = id;
        this.mBundleData = bundleData;
    }

    /**
     * obtain always allocates a new instance; the one-argument form leaves the Bundle null.
     */
    public static Notification obtain(String id) {
        return new Notification(id, null);
    }

    public static Notification obtain(String id, Bundle bundleData) {
        return new Notification(id, bundleData);
    }
}
