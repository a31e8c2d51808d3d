/*
 * Holds a user's count of unfinished tasks, the experience those tasks would give and the total
 * task count, and passes them through a Parcel as three ints in a fixed order.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserTaskInfoCreator;

/**
 * 签到，经验值，任务
 */
public class UserTaskInfo implements Parcelable {

    /**
     * 任务的 key值
     */
    public static final String KEY_PROPERTY_INCOMPLETE_COUNT = "incompleteCount";
    public static final String KEY_PROPERTY_INCOMPLETE_EXP = "incompleteExp";
    public static final String KEY_PROPERTY_TOTAL_TASK = "total";

    /**
     * Because this flag is static, every instance shares it; it is not parcelled and takes no part
     * in equals or hashCode.
     */
    public static boolean redPointClicked = false;

    /**
     * 未完成的任务个数
     */
    public int incompleteCount = 0;
    /**
     * 未完成的任务可获得的经验值
     */
    public int incompleteExp = 0;

    /**
     * 总任务个数
     */
    public int totalTask = 0;

    public UserTaskInfo() {

    }

    public static final Parcelable.Creator<UserTaskInfo> CREATOR = new UserTaskInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order incompleteCount, incompleteExp, totalTask must match the reads in the private
        // Parcel constructor.
        dest.writeInt(incompleteCount);
        dest.writeInt(incompleteExp);
        dest.writeInt(totalTask);
    }

    /**
     * Ignores the creator argument and delegates to the private reader.
     */
    public UserTaskInfo(Parcel source, UserTaskInfoCreator creator) {
        this(source);
    }

    private UserTaskInfo(Parcel source) {
        incompleteCount = source.readInt();
        incompleteExp = source.readInt();
        totalTask = source.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UserTaskInfo that = (UserTaskInfo)o;

        if (incompleteCount != that.incompleteCount)
            return false;
        if (incompleteExp != that.incompleteExp)
            return false;
        if (totalTask != that.totalTask)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three ints as equals, combined with a multiplier of 31, so equal objects
        // give equal hashes.
        int result = incompleteCount;
        result = 31 * result + incompleteExp;
        result = 31 * result + totalTask;
        return result;
    }
}
