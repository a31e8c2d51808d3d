/*
 * Pull-to-refresh handler for the posts list. checkCanDoRefresh allows a pull only when the first
 * child is absent or at top 0 and isAtTop also agrees. onRefreshBegin has two paths. Past the
 * first page, or while refreshing, it clears the refreshing state, resets paging, shows a
 * refresh-success header and triggers a reload. Otherwise it shows a load-success header, marks
 * older loading and reloads the current page index with 0. Each path records its own stat event.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.stat.StatInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import jiuyou.gx.R;

public final class PullRefreshHandler implements RefreshHandler {
    final PostsDetailFragment fragment;

    public PullRefreshHandler(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        boolean result = false;

        // A list with no child views passes this first test, but in both cases isAtTop must still
        // agree.
        if (PostsDetailFragment.getPostsList(this.fragment).listView.getChildAt(0) == null
                || PostsDetailFragment.getPostsList(this.fragment).listView.getChildAt(0).getTop() == 0) {
            result = RefreshHandlerBase.isAtTop(PostsDetailFragment.getPostsList(this.fragment).listView);
        }

        return result;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        String msg;

        if (PostsDetailFragment.isPastFirstPage(this.fragment) || PostsDetailFragment.isRefreshing(this.fragment)) {
            PostsDetailFragment.clearRefreshing(this.fragment);
            PostsDetailFragment.resetPageState(this.fragment);
            PostsDetailFragment.getPostsList(this.fragment).setHeaderTitle(String.valueOf(
                    BrivoViaClientApplication.getInstance()
                            .getResources().getText(R.string.refresh_success)));
            PostsDetailFragment.triggerReload(this.fragment);
            // This path records through StatManager with the game id as a string. The other path
            // fills a StatInfo and reports that directly.
            StatManager.getInstance().recordEventFull("btn_pulldown",
                    PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_sx",
                    PostsDetailFragment.getGameIdOf(this.fragment) + "", "");
        } else {
            msg = String.valueOf(
                    BrivoViaClientApplication.getInstance()
                            .getResources().getText(R.string.forum_page_loadsuccess));
            PostsDetailFragment.getPostsList(this.fragment).setHeaderTitle(msg);

            PostsDetailFragment.markLoadingOlder(this.fragment);
            PostsDetailFragment.reloadPage(this.fragment, PostsDetailFragment.getCurrentPageIndex(this.fragment), 0);

            StatInfo info = new StatInfo();
            info.action = "btn_pulldown";
            info.a1 = PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_jz";
            info.a2 = PostsDetailFragment.getGameIdOf(this.fragment) + "";
            StatReporter.reportStatInfo(info);
        }
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {

    }
}
