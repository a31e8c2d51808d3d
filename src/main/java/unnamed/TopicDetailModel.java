/*
 * Observable holder of a topic detail page's state: the parsed arguments with their topic, plus a
 * comment list. Every mutating method first checks whether anything differs where it needs to,
 * changes the topic, and then calls setChanged, which is overridden to notify observers straight
 * away with the current topic, so callers never call notifyObservers themselves.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public final class TopicDetailModel extends Observable {
    public List<TopicComment> comments;

    public TopicArguments data = new TopicArguments();

    /**
     * Replaces all arguments from a new Bundle and starts an empty comment list; observers are
     * notified even if nothing differs.
     */
    public final void reset(Bundle bundle) {
        this.data = new TopicArguments(bundle);
        this.comments = new ArrayList();
        setChanged();
    }

    /**
     * Swaps the topic object and clears the comments, notifying unconditionally.
     */
    public final void setTopic(TopicInfo val) {
        this.data.topicInfo = val;
        this.comments = new ArrayList();
        setChanged();
    }


    public final void setCommentCount(int i) {
        if (this.data.getTopic().getCommentCount() != i) {
            this.data.getTopic().setCommentCount(i);
            setChanged();
        }
    }

    public final void setLikeState(boolean z, int i) {
        // Notifies only when the liked flag or the count differs, so repeating the same state from
        // a server reply is silent.
        if (this.data.getTopic().isLiked() != z || this.data.getTopic().getLikeCount() != i) {
            this.data.getTopic().setLiked(z);
            this.data.getTopic().setLikeCount(i);
            setChanged();
        }
    }

    public final void like() {
        GuildUserInfo createSelfUserInfo = FeedCommentHelper.buildSelfUserInfo();
        // Does nothing when the current user is already among the likers; otherwise the user is
        // put at the head of the list and the count goes up by one, e.g. 4 becomes 5.
        if (!FeedCommentHelper.containsUser(createSelfUserInfo, this.data.getTopic().getLikedUsers())) {
            if (this.data.getTopic().getLikedUsers() == null) {
                this.data.getTopic().setLikedUsers(new ArrayList<>());
            }
            List<GuildUserInfo> users = this.data.getTopic().getLikedUsers();
            if (users != null) {
                users.add(0, createSelfUserInfo);
            }
            this.data.getTopic().setLikeCount(this.data.getTopic().getLikeCount() + 1);
            this.data.getTopic().setLiked(true);
            setChanged();
        }
    }

    public final void unlike() {
        GuildUserInfo createSelfUserInfo = FeedCommentHelper.buildSelfUserInfo();
        // Removes every entry whose ucid equals the current user's, then lowers the count by one
        // once, even if several entries matched.
        if (FeedCommentHelper.containsUser(createSelfUserInfo, this.data.getTopic().getLikedUsers())) {
            List<GuildUserInfo> users = this.data.getTopic().getLikedUsers();
            if (users != null && users.size() != 0) {
                Iterator<GuildUserInfo> it = users.iterator();
                while (it.hasNext()) {
                    GuildUserInfo next = it.next();
                    if (next != null && next.getUcid() == createSelfUserInfo.getUcid()) {
                        it.remove();
                    }
                }
            }
            this.data.getTopic().setLikeCount(this.data.getTopic().getLikeCount() - 1);
            this.data.getTopic().setLiked(false);
            setChanged();
        }
    }

    public final void setPinned(boolean val) {
        if (this.data.getTopic().isPinned() != val) {
            this.data.getTopic().setPinned(val);
            setChanged();
        }
    }

    @Override // java.util.Observable
    protected final void setChanged() {
        // super.setChanged sets the flag that notifyObservers requires; notifyObservers then
        // clears it, so each change produces one round of notifications.
        super.setChanged();
        notifyObservers(this.data.getTopic());
    }
}
