/*
 * Holds one member's card data, their GuildMemberInfo plus the groups they have joined, and moves
 * it between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must keep the same order, member first and typed list second, or reading will misalign.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BusinessCardInfoCreator;

/**
 * 名片类
 */
public class BusinessCardInfo implements Parcelable {

    /**
     * 用户的个人信息
     */
    public GuildMemberInfo guildMemberInfo;
    /**
     * 已加入群列表
     */
    public List<GuildGroupInfo> joinedList;

    /**
     * 供 Creator 调用
     */
    public BusinessCardInfo(Parcel parcel, BusinessCardInfoCreator creator) {
        this(parcel);
    }

    public BusinessCardInfo() {

    }

    /**
     * Rebuilds the object in writeToParcel's order; joinedList is always a fresh, non-null list
     * here, even when zero groups were written.
     */
    private BusinessCardInfo(Parcel parcel) {
        this.guildMemberInfo = parcel.readParcelable(GuildMemberInfo.class.getClassLoader());
        this.joinedList = new ArrayList<GuildGroupInfo>();
        parcel.readTypedList(joinedList, GuildGroupInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(guildMemberInfo, 0);
        dest.writeTypedList(joinedList);
    }

    public static final Creator<BusinessCardInfo> CREATOR = new BusinessCardInfoCreator();
}
