package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuildRankDataCreator;

/**
 * Holds the guild ranking section: an optional current guild plus a list of GuildRankInfo rows.
 * Rows are added through addItem or setList, and the object is parcelled as the current guild
 * followed by the typed list. Unlike the user sections, it offers no ucid lookup.
 */
public class GuildRankData implements Parcelable {

    /**
     * 当前家族
     */
    private GuildRankInfo mCurrentGuild;
    /**
     * 数据列表
     */
    private List<GuildRankInfo> mList;

    public GuildRankData() {
    }

    public GuildRankInfo getCurrentGuild() {
        return mCurrentGuild;
    }

    public void setCurrentGuild(GuildRankInfo currentGuild) {
        mCurrentGuild = currentGuild;
    }

    public List<GuildRankInfo> getList() {
        return mList;
    }

    public void setList(List<GuildRankInfo> list) {
        this.mList = list;
    }

    /**
     * The list is created on the first add, so a fresh instance has a null list until then.
     */
    public void addItem(GuildRankInfo info) {
        if (mList == null) {
            mList = new ArrayList<GuildRankInfo>();
        }
        mList.add(info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the current guild and then the list; the Parcel constructor reads them in the
        // same order.
        dest.writeParcelable(mCurrentGuild, 0);
        dest.writeTypedList(mList);
    }

    public GuildRankData(Parcel in) {
        mCurrentGuild = in.readParcelable(GuildRankInfo.class.getClassLoader());
        mList = in.createTypedArrayList(GuildRankInfo.CREATOR);
    }

    public static final Parcelable.Creator<GuildRankData> CREATOR = new GuildRankDataCreator();

}
