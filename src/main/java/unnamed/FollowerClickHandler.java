/*
 * Handles a tap on a follower link by casting the item to GuildUserInfo, opening that user's card
 * with no comment attached, and reporting a card-entry statistic.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

public final class FollowerClickHandler implements LinkSpan.Callback {
    final TopicDetailFragment fragment;

    public FollowerClickHandler(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onLinkClick(Object item) {
        // There is no null check here, so the item must be a non-null GuildUserInfo.
        GuildUserInfo guildUserInfo = (GuildUserInfo) item;
        TopicDetailFragment.openUserCard(fragment, guildUserInfo, null);
        TopicStatistics.reportGuildCardEntry(guildUserInfo.getUcid(), TopicArguments.sourceType);
    }
}
