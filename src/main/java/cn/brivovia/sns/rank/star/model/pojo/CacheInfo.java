/*
 * Bundles a ucid value, a PageInfo and a list of StarRankInfo rows so that a ranking page and its
 * paging state can pass through a Parcel together. writeToParcel and the Parcel constructor must
 * keep the same field order: long, then parcelable, then typed list.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.List;

import unnamed.CacheInfoCreator;

public class CacheInfo implements Parcelable {
    private long ucid;

    private PageInfo pageInfo;

    private List<StarRankInfo> datas;


    public long getUcid() {
        return ucid;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<StarRankInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<StarRankInfo> datas) {
        this.datas = datas;
    }

    public CacheInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ucid);
        // Passes flags as 0 instead of forwarding the caller's flags to the nested PageInfo.
        dest.writeParcelable(this.pageInfo, 0);
        // Writing a null list stores a marker, so createTypedArrayList below reads it back as null
        // rather than as an empty list.
        dest.writeTypedList(this.datas);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one side alone
     * corrupts every later field.
     */
    public CacheInfo(Parcel in) {
        this.ucid = in.readLong();
        this.pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
        this.datas = in.createTypedArrayList(StarRankInfo.CREATOR);
    }

    public static final Creator<CacheInfo> CREATOR = new CacheInfoCreator();
}
