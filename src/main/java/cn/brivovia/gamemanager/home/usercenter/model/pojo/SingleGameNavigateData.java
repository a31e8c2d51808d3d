/*
 * Carries the navigation titles, one banner ad model, its exposure stats and the banner image URLs
 * of the single-player channel through a Parcel. The four fields are written and read in the same
 * fixed order.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 单机频道的导航区域：导航项标题和轮播图广告（图片地址与曝光统计）
 */
public class SingleGameNavigateData implements Parcelable {

    public String[] navigateArray;

    public AdTextPic gamePics;

    public ArrayList<ExposureStat> gamePicExStat;

    public String[] imageUrls;

    public static final Creator<SingleGameNavigateData> CREATOR = new Creator<SingleGameNavigateData>() {
        public SingleGameNavigateData createFromParcel(Parcel source) {
            return new SingleGameNavigateData(source);
        }

        public SingleGameNavigateData[] newArray(int size) {
            return new SingleGameNavigateData[size];
        }
    };

    public SingleGameNavigateData() {
    }

    public SingleGameNavigateData(Parcel source) {
        navigateArray = source.createStringArray();
        // AdTextPic's class loader is passed so readParcelable can load the stored class, whose
        // name writeParcelable recorded.
        gamePics = source.readParcelable(AdTextPic.class.getClassLoader());
        gamePicExStat = source.createTypedArrayList(ExposureStat.CREATOR);
        imageUrls = source.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order needs the same change in the Parcel constructor, because reads
        // are positional.
        dest.writeStringArray(navigateArray);
        dest.writeParcelable(gamePics, 0);
        dest.writeTypedList(gamePicExStat);
        dest.writeStringArray(imageUrls);
    }
}
