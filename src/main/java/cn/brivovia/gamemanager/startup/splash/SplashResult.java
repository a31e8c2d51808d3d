/*
 * Describes one splash screen: an image url, a background url and a start and expire time pair. It
 * is parsed from JSON and passed between components as a Parcelable. SplashResultCreator calls the
 * public constructor, which forwards to the private Parcel reader. The reader and writeToParcel
 * share one field order: two strings, then two longs.
 */
package cn.brivovia.gamemanager.startup.splash;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.SplashResultCreator;

/**
 * 闪屏获取结果
 *
 */

public class SplashResult implements Parcelable {

    /**
     * 闪屏图片
     */

    public String img_url;

    /**
     * 背景图片
     */

    public String background_url;

    /**
     * 开始时间
     */

    public long start_time;

    /**
     * 过期时间
     */

    public long expire_time;

    public SplashResult() {
    }

    /**
     * 供 SplashResultCreator 从 Parcel 创建实例
     */
    public SplashResult(Parcel in, SplashResultCreator creator) {
        this(in);
    }

    private SplashResult(Parcel in) {
        img_url = in.readString();
        background_url = in.readString();
        start_time = in.readLong();
        expire_time = in.readLong();
    }

    public static final Creator<SplashResult> CREATOR = new SplashResultCreator();

    public static SplashResult parse(JSONObject data) {
        SplashResult result = new SplashResult();
        result.img_url = data.optString("img_url");
        result.background_url = data.optString("background_url");
        // Missing or non-numeric times become 0 through optLong, and missing urls become empty
        // strings through optString.
        result.start_time = data.optLong("start_time");
        result.expire_time = data.optLong("expire_time");
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the private constructor; swapping any two writes would shift every
        // later read.
        parcel.writeString(img_url);
        parcel.writeString(background_url);
        parcel.writeLong(start_time);
        parcel.writeLong(expire_time);
    }
}
