/*
 * Holds one personal ranking snapshot: the current user's own entry plus the ranked entries, and
 * carries both across an Android Parcel. writeToParcel writes the current user first and then the
 * list, and the Parcel constructor reads them back in that same order, so the two must change
 * together. containUser answers membership by scanning the list for a matching ucid; the
 * current-user entry is not checked.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.StarUserMembership;
import unnamed.UserRankDataCreator;

public class UserRankData implements Parcelable, StarUserMembership {
    /**
     * 个人排行榜当前用户排名信息
     */
    public UserRankInfo mCurrentUser;
    /**
     * 个人排行榜信息列表
     */
    public List<UserRankInfo> mList;

    public UserRankInfo getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(UserRankInfo currentUser) {
        mCurrentUser = currentUser;
    }

    public List<UserRankInfo> getList() {
        return mList;
    }

    public void setList(List<UserRankInfo> list) {
        mList = list;
    }

    /**
     * The list is created on first add, so items can be added after the no-arg constructor or
     * after unparcelling a list that was written as null.
     */
    public void addItem(UserRankInfo item) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (current user, then list) is what the Parcel constructor reads back;
        // reordering one side alone would misread the data.
        dest.writeParcelable(this.mCurrentUser, 0);
        dest.writeTypedList(mList);
    }

    public UserRankData() {
    }

    public UserRankData(Parcel in) {
        // The class loader of UserRankInfo is passed so the nested entry can be rebuilt.
        this.mCurrentUser = in.readParcelable(UserRankInfo.class.getClassLoader());
        // Returns null when a null list was written, so mList may still be null after
        // unparcelling.
        this.mList = in.createTypedArrayList(UserRankInfo.CREATOR);
    }

    public static final Creator<UserRankData> CREATOR = new UserRankDataCreator();

    @Override
    public boolean containUser(long userId) {
        // A null list gives size 0, so the loop is skipped and false is returned; null entries are
        // skipped. Example: ucids [5, 9] with userId 9 return true at i = 1.
        final int size = mList == null ? 0 : mList.size();
        BoardBaseUserInfo userInfo;
        for (int i = 0; i < size; i++) {
            userInfo = mList.get(i);
            if (userInfo != null && userInfo.getUcid() == userId) {
                return true;
            }
        }
        return false;
    }
}
