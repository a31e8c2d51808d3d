/*
 * Groups a thread, its forum, an optional vote and a guild, and picks the status icon shown for
 * the thread. hasVote tests whether voteDetail is non-null, and getDrawableByState combines that
 * with flags on thread. The Parcel write and read handle the four nested objects in the same
 * order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import jiuyou.gx.R;

import unnamed.ThreadInfoCreator;

@SuppressWarnings("all") public class ThreadInfo implements Parcelable {
    public PostsThread thread;
    public Forum forum;
    public VoteDetail voteDetail;
    public ThemeGuild themeGuild;

    public ThreadInfo() {
    }

    public boolean hasVote() {
        return voteDetail != null;
    }

    /**
     * Returns the first matching icon in a fixed priority: top, closed, digest, hot, then vote,
     * and 0 when none applies. For example, top 0, closed 1 and digest 1 gives the lock icon
     * because closed is checked first. thread must be set, since its fields are read
     * unconditionally.
     */
    public int getDrawableByState() {
        int drawable = 0;
        if (thread.top > 0) {
            drawable = R.drawable.bbs_icon_ding;
        } else if (thread.closed > 0) {
            drawable = R.drawable.bbs_icon_lock;
        } else if (thread.digest > 0) {
            drawable = R.drawable.bbs_icon_fine;
        } else if (thread.isHot) {
            drawable = R.drawable.bbs_icon_hot;
        } else if (hasVote()) {
            drawable = R.drawable.bbs_icon_vote;
        }
        return drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thread, 0);
        dest.writeParcelable(forum, 0);
        dest.writeParcelable(voteDetail, 0);
        dest.writeParcelable(themeGuild, 0);
    }

    public static final Parcelable.Creator<ThreadInfo> CREATOR = new ThreadInfoCreator();

    public ThreadInfo(Parcel in) {
        thread = in.readParcelable(PostsThread.class.getClassLoader());
        forum = in.readParcelable(Forum.class.getClassLoader());
        voteDetail = in.readParcelable(VoteInfo.class.getClassLoader());
        themeGuild = in.readParcelable(ThemeGuild.class.getClassLoader());
    }
}
