/*
 * Pairs a Stat with an enabled flag so an exposure stat can be built ahead of time. It passes
 * through a Parcel.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import unnamed.ExposureStatCreator;

/**
 * 预创建曝光Stat
 */
public class ExposureStat implements Parcelable {
    public boolean enable;
    public Stat stat;

    /**
     * create always sets enable to true. A no-arg instance keeps false and a null stat.
     */
    public static ExposureStat create(Stat stat) {
        ExposureStat exposure = new ExposureStat();
        exposure.enable = true;
        exposure.stat = stat;
        return exposure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean is stored as one byte, 1 or 0. The Parcel constructor reads any nonzero byte
        // as true.
        out.writeByte(enable ? (byte)1 : (byte)0);
        out.writeParcelable(stat, 0);
    }

    public static final Creator<ExposureStat> CREATOR = new ExposureStatCreator();

    public ExposureStat() {}
    public ExposureStat(Parcel in) {
        enable = in.readByte() != 0;
        stat = in.readParcelable(Stat.class.getClassLoader());
    }
}
