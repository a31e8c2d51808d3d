/*
 * Parcels a list of CategoryInfo and relies on CategoryInfo.CREATOR to rebuild each element.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.category.model.CategoryInfo;

import java.util.ArrayList;

/**
 * 单机频道的分类宫格：分类列表
 */
public class SingleGameCategoryData implements Parcelable {

    /**
     * Starts as an empty list so callers can add to it without a null check; unparceling replaces
     * it with the list that is read back.
     */
    public ArrayList<CategoryInfo> mCategoryInfo = new ArrayList<>();

    public static final Creator<SingleGameCategoryData> CREATOR = new Creator<SingleGameCategoryData>() {
        public SingleGameCategoryData createFromParcel(Parcel source) {
            return new SingleGameCategoryData(source);
        }

        public SingleGameCategoryData[] newArray(int size) {
            return new SingleGameCategoryData[size];
        }
    };

    public SingleGameCategoryData() {
    }

    public SingleGameCategoryData(Parcel source) {
        // Replaces the initial list; a list written as null by writeTypedList reads back as null
        // here.
        mCategoryInfo = source.createTypedArrayList(CategoryInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mCategoryInfo);
    }
}
