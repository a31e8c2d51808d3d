/*
 * Parcels the array of navigation titles as one string array; IndexNavigateDataCreator rebuilds
 * instances through the Parcel constructor.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IndexNavigateDataCreator;

/**
 * 首页导航栏：各导航项的标题
 */
public class IndexNavigateData implements Parcelable {

    public String[] navigateArray;

    public static final Creator<IndexNavigateData> CREATOR = new IndexNavigateDataCreator();

    public IndexNavigateData() {
    }

    public IndexNavigateData(Parcel source) {
        // createStringArray gives null when a null array was written, so a null navigateArray
        // survives the round trip.
        navigateArray = source.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(navigateArray);
    }
}
