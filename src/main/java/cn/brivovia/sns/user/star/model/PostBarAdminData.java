/*
 * Holds the post-bar admin section: the signed-in user's entry plus a list of PostBarAdminInfo
 * rows. It implements StarUserMembership so a caller can ask whether a ucid appears in the list,
 * and it parcels the current user followed by the list.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.PostBarAdminDataCreator;
import unnamed.StarUserMembership;

public class PostBarAdminData implements Parcelable, StarUserMembership {

    /**
     * 当前用户
     */
    public PostBarAdminInfo mCurrentUser;
    /**
     * 数据列表
     */
    public List<PostBarAdminInfo> mList;

    public PostBarAdminInfo getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(PostBarAdminInfo currentUser) {
        this.mCurrentUser = currentUser;
    }

    public List<PostBarAdminInfo> getList() {
        return mList;
    }

    public void setList(List<PostBarAdminInfo> list) {
        this.mList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCurrentUser, 0);
        // Same order as the Parcel constructor: current user first, then the typed list.
        dest.writeTypedList(mList);
    }

    public PostBarAdminData() {
    }

    public PostBarAdminData(Parcel in) {
        mCurrentUser = in.readParcelable(PostBarAdminInfo.class.getClassLoader());
        // A null list that was written out comes back null, which is why containUser guards
        // against it.
        mList = in.createTypedArrayList(PostBarAdminInfo.CREATOR);
    }

    @Override
    public boolean containUser(long ucid) {
        // A null list means size 0 and null rows are skipped; the scan stops at the first row
        // whose ucid equals the argument, and mCurrentUser is not checked.
        int size = mList == null ? 0 : mList.size();
        for (int i=0; i<size; i++) {
            BoardBaseUserInfo baseUserInfo = mList.get(i);
            if (baseUserInfo != null && baseUserInfo.getUcid() == ucid) {
                return true;
            }
        }
        return false;
    }

    public static final Parcelable.Creator<PostBarAdminData> CREATOR = new PostBarAdminDataCreator();

}
