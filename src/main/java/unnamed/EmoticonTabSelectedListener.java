/*
 * Relays tab selection from IconPageIndicator to the selector's page listener, which is read
 * through the static accessPageListener hook on every event.
 */
package unnamed;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.chat.ui.IconPageIndicator;

/**
 * Passes a newly selected bottom tab of the emoticon selector to its page listener, if one is set.
 */
public final class EmoticonTabSelectedListener implements IconPageIndicator.OnTabSelectedListener {

    final EmoticonSelector selector;

    public EmoticonTabSelectedListener(EmoticonSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onTabSelected(int index) {
        // The listener is fetched on each call rather than cached, so one set or cleared after
        // construction is honoured; when it is null, nobody is notified.
        EmoticonSelector.OnPageSelectedListener listener = EmoticonSelector.accessPageListener(selector);
        if (listener != null) {
            listener.onPageSelected(index);
        }
    }
}
