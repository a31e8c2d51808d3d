/*
 * Opens forum or feed content from outside the feed pages. openTopicOrWebPage starts the post
 * detail fragment for types 0 and 1 and a web page for any other type. openFeedTopic does not
 * start a fragment directly. It sends "sns_feed_enter_detail_fragment", which SnsMessageController
 * handles by starting TopicDetailFragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

public final class ForumNavigator {
    public static void openTopicOrWebPage(int type, int topicId, String url) {
        // For types 0 and 1 the url is ignored. For example, type 2 with a url opens
        // ForumWebPageFragment on that url with from 2.
        if (type == 0 || type == 1) {
            FrameworkFacade.getInstance().getEnvironment().startFragment(PostsDetailFragment.class.getName(), ForumUtils.ForumBundles.postDetailBundleWithWhere(topicId, 0, 2));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("from", 2);
        FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
    }

    public static void openFeedTopic(String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putInt("from", 5);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_detail_fragment", bundle);
    }
}
