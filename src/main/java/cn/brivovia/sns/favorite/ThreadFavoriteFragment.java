/*
 * Favorites tab for forum threads. Tapping an item opens the thread as a topic or web page from
 * its special flag, tid and URL, then logs a stat, and an empty list shows a subtitle-only state.
 * Unlike the other tabs, it listens for the forum's own favorite notification and refreshes
 * without checking any resource type.
 */
package cn.brivovia.sns.favorite;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.FavoriteRepository;
import unnamed.ThreadFavoriteListAdapter;
import unnamed.ForumNavigator;
import unnamed.ListDataAdapter;
import unnamed.PagedLoader;
import unnamed.StatManager;

/**
 * 帖子收藏
 *
 * @see MyFavoriteThread
 */
@RegisterNotifications({"forum_favorite_change"})
public class ThreadFavoriteFragment extends AbstractTabBaseFragment {
    @Override
    public final void onItemClick(Object item) {
        MyFavoriteThread data = (MyFavoriteThread) item;
        ForumNavigator.openTopicOrWebPage(data.special, data.tid, data.bbsUrl);
        StatManager.getInstance().recordEventFull("detail_activitie","grzx_wdsc-tz",null,null);
    }

    @Override
    protected final ListDataAdapter createAdapter() {
        return new ThreadFavoriteListAdapter(getActivity());
    }

    @Override
    protected final void initEmptyView(NGStateView stateView) {
        stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
        String thread = app.getString(R.string.thread);
        stateView.setEmptySubtitle(app.getString(R.string.no_favorite_tips, thread));
    }

    @Override
    protected final PagedLoader createDataSource() {
        return FavoriteRepository.getInstance().createThreadTask();
    }

    @Override
    public void onNotify(Notification notification) {
        if ("forum_favorite_change".equals(notification.mId)) {
            // Any forum_favorite_change triggers a full refresh, and no payload is read.
            listPresenter.refresh(true, true);
        } else {
            super.onNotify(notification);
        }
    }
}
