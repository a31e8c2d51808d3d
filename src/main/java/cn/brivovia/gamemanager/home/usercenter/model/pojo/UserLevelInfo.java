/*
 * Holds a user's level, experience, coins needed to upgrade, level icon and name, the experience
 * at which the next level starts, and an upgrade progress number, and passes them through a
 * Parcel. writeToParcel and the private constructor move them in one fixed order: int, long, int,
 * string, long, int, string. equals and hashCode both use all seven fields.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserLevelInfoCreator;

/**
 * User经验、等级信息
 */
public class UserLevelInfo implements Parcelable {
    public static final Creator<UserLevelInfo> CREATOR = new UserLevelInfoCreator();

    /**
     * Each key string is the same as the name of the field it labels.
     */
    public static final String KEY_PROPERTY_LEVEL = "level";
    public static final String KEY_PROPERTY_EXP = "exp";
    public static final String KEY_PROPERTY_COIN_FOR_UPGRADE = "coinForUpgrade";
    public static final String KEY_PROPERTY_LEVEL_ICON_URL = "levelIconUrl";
    public static final String KEY_PROPERTY_NEXT_LEVEL_EXPMIN = "nextLevelExpMin";
    public static final String KEY_PROPERTY_LEVEL_UP_PROGRESS = "levelUpProgress";
    public static final String KEY_PROPERTY_LEVEL_NAME = "levelName";

    /**
     * 等级
     */
    public int level = 0;

    /**
     * 当前经验值
     */
    public long exp = 0;

    /**
     * 升级所需金币
     */
    public int coinForUpgrade = 0;

    /**
     * 等级 图标
     */
    public String levelIconUrl = "";

    /**
     * 下一个级别的经验值
     */
    public long nextLevelExpMin = 0;

    /**
     * 升级进度
     */
    public int levelUpProgress = 0;

    /**
     * 等级名称
     */
    public String levelName = "";

    // 供 CREATOR 从 Parcel 构造
    public UserLevelInfo(Parcel in, UserLevelInfoCreator creator) {
        // Forwards to the private constructor so the creator in another package can rebuild an
        // instance.
        this(in);
    }

    public UserLevelInfo() {

    }

    private UserLevelInfo(Parcel in) {
        level = in.readInt();
        // exp and nextLevelExpMin are longs and must be read with readLong to match writeLong;
        // reading either as an int would misalign every field after it.
        exp = in.readLong();
        coinForUpgrade = in.readInt();
        levelIconUrl = in.readString();
        nextLevelExpMin = in.readLong();
        levelUpProgress = in.readInt();
        levelName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeLong(exp);
        dest.writeInt(coinForUpgrade);
        dest.writeString(levelIconUrl);
        dest.writeLong(nextLevelExpMin);
        dest.writeInt(levelUpProgress);
        dest.writeString(levelName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserLevelInfo that = (UserLevelInfo) o;

        if (coinForUpgrade != that.coinForUpgrade) return false;
        if (exp != that.exp) return false;
        if (level != that.level) return false;
        if (levelUpProgress != that.levelUpProgress) return false;
        if (nextLevelExpMin != that.nextLevelExpMin) return false;
        if (levelIconUrl != null ? !levelIconUrl.equals(that.levelIconUrl) : that.levelIconUrl != null)
            return false;
        return !(levelName != null ? !levelName.equals(that.levelName) : that.levelName != null);

    }

    @Override
    public int hashCode() {
        int result = level;
        // Folds the 64-bit exp into 32 bits by XOR-ing its high half onto its low half, the way
        // Long.hashCode does. For example, exp 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003,
        // which casts to 3.
        result = 31 * result + (int) (exp ^ (exp >>> 32));
        result = 31 * result + coinForUpgrade;
        result = 31 * result + (levelIconUrl != null ? levelIconUrl.hashCode() : 0);
        // Folds nextLevelExpMin into 32 bits the same way as exp.
        result = 31 * result + (int) (nextLevelExpMin ^ (nextLevelExpMin >>> 32));
        result = 31 * result + levelUpProgress;
        result = 31 * result + (levelName != null ? levelName.hashCode() : 0);
        return result;
    }
}
