/*
 * Forwards a tab tap from IconPageIndicator to EmoticonSelector through its static
 * accessSelectBottomTab hook, passing the tapped index unchanged.
 */
package unnamed;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.chat.ui.IconPageIndicator;

/**
 * A tap on a bottom tab of the emoticon selector moves the pager to that tab's first page.
 */
public final class EmoticonTabClickListener implements IconPageIndicator.OnTabClickListener {

    /**
     * The selector to move, set once at construction.
     */
    final EmoticonSelector selector;

    public EmoticonTabClickListener(EmoticonSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onTabClick(int index) {
        EmoticonSelector.accessSelectBottomTab(selector, index);
    }
}
