/*
 * Tapping the content of the text info panel opens the user's threads through the home page
 * fragment. No other state is kept.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.TextInfoPanel;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * 文本信息面板点击事件
 *
 */
public final class TextInfoPanelListener implements TextInfoPanel.OnContentClickListener {
    final UserHomePageFragment fragment;

    public TextInfoPanelListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onContentClick() {
        fragment.openMyThreads();
    }
}
