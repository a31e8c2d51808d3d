/*
 * Collects the strongest pending change type for a topic detail page. On notifyDetailChanged it
 * packs that type, the topic and the current comment list into the fragment's result bundle, then
 * broadcasts "guild_topic_detail_changed".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;

import java.util.ArrayList;

/**
 * 维护话题的更改，刷新，当前页面的列表刷新
 *
 */
public final class TopicDetailChangeNotifier {

    private int changeType;

    private TopicDetailFragment detailFragment;

    public TopicDetailChangeNotifier(TopicDetailFragment fragment) {
        this.detailFragment = fragment;
        // Starts at 1, so a later type below 1 never lowers it.
        changeType = 1;
    }

    /**
     * 设置刷新类型，保留较大的值
     *
     * @param type
     */
    public final void setChangeType(int type) {
        // Keeps the maximum: starting at 1, setting 3 gives 3, then setting 2 leaves 3.
        changeType = type <= changeType ? changeType : type;
    }

    /**
     * 传递数据到动态列表中刷新
     */
    public final void notifyDetailChanged() {
        Bundle bundle = new Bundle();
        bundle.putInt("detail_change_type", this.changeType);
        if (detailFragment != null) {
            bundle.putParcelable("topicInfo", detailFragment.detailModel.data.getTopic());
            // The cast requires the adapter's items to be an ArrayList at runtime; otherwise it
            // throws ClassCastException.
            bundle.putParcelableArrayList("comments", (ArrayList) detailFragment.listPresenter.adapter.items);
            detailFragment.setResultBundle(bundle);
        }
        // sendNotification
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_topic_detail_changed"));
    }
}
