/*
 * Reports a long press on a public account item's view to the item's listener as a long click on
 * that view's parent. The event is consumed only when a listener is set.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatItem;

public final class PublicAccountLongClickListener implements View.OnLongClickListener {

    final PublicAccountChatItem item;

    public PublicAccountLongClickListener(PublicAccountChatItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean ret = false;
        if (item.listener != null) {
            item.listener.onItemLongClick((View) v.getParent());
            ret = true;
        }
        return ret;
    }

}
