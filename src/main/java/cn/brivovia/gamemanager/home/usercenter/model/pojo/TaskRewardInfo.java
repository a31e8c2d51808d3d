/*
 * Holds one completed task and its rewards, built from JSON by parse or rebuilt from a Parcel.
 * parse uses optInt and optString, so a missing numeric field becomes 0 and a missing string
 * becomes an empty string, not null. upoint is kept as text, while the other amounts are ints.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 任务奖励：一个完成的任务及其奖励（U点、经验、金币、贡献值）
 */
public class TaskRewardInfo implements Parcelable {

    public int id;
    /**
     * 任务名称
     */
    public String name;
    public String upoint;
    public int exp;
    public int coin;
    public int contributionValue;
    /**
     * 1 为公会贡献，其他为个人贡献
     */
    public int contributionType;

    public TaskRewardInfo() {
    }

    /**
     * Returns null for a null object; absent fields keep their defaults.
     */
    public static TaskRewardInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TaskRewardInfo info = new TaskRewardInfo();
        // optInt also converts numeric strings, so "12" becomes 12; a non-numeric value gives 0.
        info.id = json.optInt("id");
        info.name = json.optString("name");
        // Read as text, so a value such as "1.5" is kept exactly instead of being cut to an int.
        info.upoint = json.optString("upoint");
        info.exp = json.optInt("exp");
        info.coin = json.optInt("coin");
        info.contributionValue = json.optInt("contributionValue");
        info.contributionType = json.optInt("contributionType");
        return info;
    }

    public static final Parcelable.Creator<TaskRewardInfo> CREATOR = new Parcelable.Creator<TaskRewardInfo>() {
        @Override
        public TaskRewardInfo createFromParcel(Parcel source) {
            return new TaskRewardInfo(source);
        }

        @Override
        public TaskRewardInfo[] newArray(int size) {
            return new TaskRewardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reads in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(upoint);
        dest.writeInt(exp);
        dest.writeInt(coin);
        dest.writeInt(contributionValue);
        dest.writeInt(contributionType);
    }

    /**
     * Private, so only CREATOR in this class calls it; it reads the seven values in the order
     * writeToParcel writes them.
     */
    private TaskRewardInfo(Parcel source) {
        id = source.readInt();
        name = source.readString();
        upoint = source.readString();
        exp = source.readInt();
        coin = source.readInt();
        contributionValue = source.readInt();
        contributionType = source.readInt();
    }
}
