/*
 * Holds one floating-window configuration record for a game and carries it across components as a
 * Parcelable. The full constructor fills every field except isBlack and haveMenu. The short
 * constructor fills the four ext fields with empty strings and switchs with 0. writeToParcel and
 * the private Parcel constructor must stay in step field by field, because a parcel is read back
 * by position. getMenuString parses the JSON in gameConfigData again on every call rather than
 * keeping a parsed form.
 */
package cn.brivovia.floating.fragment.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.FloatWindowConfigCreator;

public class FloatWindowConfig implements Parcelable {

    public String key;

    public int gameId;

    public String pkgName;

    /**
     * Defaults to 0 and travels through the parcel, but neither constructor sets it.
     */
    public int isBlack = 0;

    public boolean haveMenu = false;

    public String gameConfigData;

	/** 数据有效时间 */
	public long dataEffectiveTime;

	/**
	 * 数据过期时间
	 */
	public long dataExpireTime;

	public String lastPosition;

	public long lastDismissTime;

    public String ext1;

    public String ext2; //预留字段
    public String ext3;
    public String ext4;

    /** 0 不操作 1 开关*/
    public int switchs;

    /**
     * Equals the value 1 that the comment on switchs gives for the toggle case.
     */
    public static final int SWITHCH_FLAG_MANUAL_OPERATION = 1;

    public FloatWindowConfig() {
    }

    public FloatWindowConfig(String key, int gameId, String pkgName, String gameConfigData,
            long dataEffectiveTime, long dataExpireTime, String lastPosition, long lastDismissTime) {
        // Delegates with empty ext strings and switchs 0, which leaves isBlack at its field
        // default of 0.
        this(key, gameId, pkgName, gameConfigData, dataEffectiveTime, dataExpireTime, lastPosition, lastDismissTime, "", "", "", "", 0);
    }

    public FloatWindowConfig(String key, int gameId, String pkgName, String gameConfigData,
                             long dataEffectiveTime, long dataExpireTime, String lastPosition, long lastDismissTime,
                             String ext1, String ext2, String ext3, String ext4, int switchs) {
        this.key = key;
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.gameConfigData = gameConfigData;
        this.dataEffectiveTime = dataEffectiveTime;
        this.dataExpireTime = dataExpireTime;
        this.lastPosition = lastPosition;
        this.lastDismissTime = lastDismissTime;

        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.ext4 = ext4;
        this.switchs = switchs;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The write order here is exactly the read order in the private constructor, so a new
        // field must be added at the same position in both.
        dest.writeString(key);
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeInt(isBlack);
        dest.writeString(gameConfigData);
        dest.writeLong(dataEffectiveTime);
        dest.writeLong(dataExpireTime);
        dest.writeString(lastPosition);
        dest.writeLong(lastDismissTime);
        dest.writeString(ext1);
        dest.writeString(ext2);
        dest.writeString(ext3);
        dest.writeString(ext4);
        dest.writeInt(switchs);
	}

	@SuppressWarnings("all")
	public static final Creator<FloatWindowConfig> CREATOR = new FloatWindowConfigCreator();

	/**
	 * The creator argument only selects this overload and is otherwise ignored.
	 */
	public FloatWindowConfig(Parcel in, FloatWindowConfigCreator creator) {
        this(in);
	}

	private FloatWindowConfig(Parcel in) {
        key = in.readString();
        gameId = in.readInt();
        pkgName = in.readString();
        isBlack = in.readInt();
        gameConfigData = in.readString();
        dataEffectiveTime = in.readLong();
        dataExpireTime = in.readLong();
        lastPosition = in.readString();
        lastDismissTime = in.readLong();
        ext1 = in.readString();
        ext2 = in.readString();
        ext3 = in.readString();
        ext4 = in.readString();
        switchs = in.readInt();
	}

    /**
     * Returns the name of the first parsed menu entry whose isImWindow is true. It returns an
     * empty string when gameConfigData is null or empty, when the JSON fails to parse (the
     * exception is logged), when parsing yields null, or when no entry matches.
     */
    public String getMenuString() {
        if(!TextUtils.isEmpty(gameConfigData)) {
            try {
                FloatWindowInfo info = FloatWindowInfo.parse(new JSONObject(gameConfigData));
                if(info != null) {
                    for (FloatWindowMenu menu : info.configList) {
                        if(menu.isImWindow()) {
                            return menu.name;
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.log(e);
            }
        }

        return "";
    }
}
