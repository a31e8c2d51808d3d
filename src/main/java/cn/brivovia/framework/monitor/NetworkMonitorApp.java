/*
 * Holds two traffic counters for one package, wifi and gprs, over a start and end time, and
 * travels between components as a Parcelable.
 */
package cn.brivovia.framework.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NetworkMonitorAppCreator;

public class NetworkMonitorApp implements Parcelable {

    public String pkgName;
    public long wifi;
    public long gprs;
    public long startTime;
    public long endTime;

    /**
     * Starts both counters at zero and the window at the current time. The two clock reads are
     * separate, so endTime can be a millisecond past startTime.
     */
    public NetworkMonitorApp(String pkgName) {
        this.pkgName = pkgName;
        this.wifi = 0;
        this.gprs = 0;

        this.startTime = System.currentTimeMillis();
        this.endTime = System.currentTimeMillis();
    }

    public NetworkMonitorApp(String pkgName, long wifi, long gprs, long startTime, long endTime) {
        this.pkgName = pkgName;
        this.wifi = wifi;
        this.gprs = gprs;

        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // This order must match the Parcel constructor below, which reads the string and then the
        // four longs in the same sequence.
        dest.writeString(pkgName);
        dest.writeLong(wifi);
        dest.writeLong(gprs);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    public static final Parcelable.Creator<NetworkMonitorApp> CREATOR = new NetworkMonitorAppCreator();

    public NetworkMonitorApp(Parcel in) {
        pkgName = in.readString();
        wifi = in.readLong();
        gprs = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
    }
}
