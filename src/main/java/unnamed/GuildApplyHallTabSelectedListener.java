/*
 * Responds to an apply hall tab being chosen. It looks up the tab's web page host and may scroll
 * that host's web view. It then sends a tab_switch event to the page over the JS bridge and tracks
 * the tab.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

public final class GuildApplyHallTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final GuildApplyHallFragment fragment;

    public GuildApplyHallTabSelectedListener(GuildApplyHallFragment guildapplyhallfragment) {
        fragment = guildapplyhallfragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int i = tab.position;
        WebPageHost webpagehost = (WebPageHost) GuildApplyHallFragment.getTabs(fragment).get(i);
        // When the static selectTab returns false and a host exists, the web view scrolls to (0,
        // 4). A null host skips both the scroll and the tab_switch event.
        if (!GuildApplyHallFragment.selectTab(fragment, i) &&
                webpagehost != null) {
            webpagehost.getWebView().getCoreView().scrollTo(0, 4);
        }
        if (webpagehost != null) {
            JSBridgeDispatcher.sendEvent(webpagehost.getWebView(), "tab_switch", null);
        }
        GuildApplyHallFragment.trackTab(i);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }
}
