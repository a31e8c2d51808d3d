/*
 * Relays emoticon selector page changes to the controller's ChatMessageHandler.
 * ExtendMenuController installs this listener only when emoticonOnly is off, and that is the only
 * case in which the handler exists.
 */
package unnamed;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

final class EmoticonHeightListener implements EmoticonSelector.OnPageSelectedListener {
    final ExtendMenuController owner;

    EmoticonHeightListener(ExtendMenuController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int pageIndex) {
        owner.emotionAdapter.handlePageSelected(pageIndex);
    }
}
