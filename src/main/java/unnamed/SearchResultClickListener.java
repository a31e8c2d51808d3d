/*
 * Opens a tapped search result. Special values 0 and 1 start a posts detail fragment for the
 * thread id. Any other value switches to the forum page at the URL-decoded thread URL when one is
 * set. A click stat is recorded after either path, and any exception is logged.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import java.net.URLDecoder;

/**
 * 搜索结果点击监听器
 *
 */
public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchPostFragment fragment;
    public SearchResultClickListener(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes the results list directly with no header offset, and an
            // out-of-range index throws and is logged below.
            SearchPostFragment.SearchPostItem resultItem = SearchPostFragment.accessSearchResults(fragment).get(position);
            if (resultItem.special != 0 && resultItem.special != 1) {
                if (!TextUtils.isEmpty(resultItem.threadUrl)) {
                    // The one-argument URLDecoder.decode uses the platform default encoding.
                    AppUtils.switchToPage("forum",
                            null, URLDecoder.decode(resultItem.threadUrl).toString());
                }
            } else {
                fragment.startFragment(PostsDetailFragment.class, ForumUtils.ForumBundles.threadBundle(resultItem.threadId));
            }
            // The stat is recorded even when the thread URL is empty and nothing opens.
            StatManager.getInstance().recordEventFull("detail_activitie", SearchPostFragment.accessSourceTag(fragment) + "tzssjg_all", "" + SearchPostFragment.accessGameId(fragment), "");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
