/*
 * Holds one wallet coin entry (its kind, whether it is enabled, its display texts, icon and link)
 * and carries it across an Android Parcel. writeToParcel and the private Parcel constructor must
 * move the six fields in the same order: one int, one byte, then four strings. If the order
 * differs, every later field is read from the wrong bytes.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserCoinCWInfoCreator;

/**
 * 钱包，我的金币 的数据
 */
public class UserCoinCWInfo implements Parcelable {
    public static final Creator<UserCoinCWInfo> CREATOR = new UserCoinCWInfoCreator();

    /**
     * The four kind codes meant for type; type keeps whatever int it is given, and nothing here
     * checks it against them.
     */
    public static final int TYPE_MORE_COIN = 1;
    public static final int TYPE_COIN_TASK = 2;
    public static final int TYPE_COIN_MALL = 3;
    public static final int TYPE_COIN_DETAIL = 4;

    public static final String KEY_TYPE = "type";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_NAME = "name";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_ICON = "iconUrl";
    public static final String KEY_GOTOURL = "gotoUrl";

    /**
     * item 标识 {@see TYPE_COIN_TASK}
     */
    public int type;

    /**
     * 是否可用
     */
    public boolean enabled;

    /**
     * item 名称
     */
    public String name;

    /**
     * item 摘要
     */
    public String summary;

    /**
     * item 图标地址
     */
    public String icon;

    /**
     * 点击 跳转地址
     */
    public String gotoUrl;

    // 供 CREATOR 从 Parcel 构造
    public UserCoinCWInfo(Parcel in, UserCoinCWInfoCreator creator) {
        // Forwards to the private constructor, which the creator in another package cannot call
        // directly.
        this(in);
    }

    public UserCoinCWInfo() {
    }

    private UserCoinCWInfo(Parcel in) {
        this.type = in.readInt();
        // enabled travels as one byte, 1 or 0, so any nonzero byte reads back as true.
        this.enabled = in.readByte() != 0;
        this.name = in.readString();
        this.summary = in.readString();
        this.icon = in.readString();
        this.gotoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        dest.writeString(this.icon);
        dest.writeString(this.gotoUrl);
    }
}
