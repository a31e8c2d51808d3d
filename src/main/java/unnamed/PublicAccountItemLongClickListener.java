/*
 * Turns a long press on an AdapterView row inside a public account item into the item's long-click
 * event, reporting the row's grandparent view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatItem;

public final class PublicAccountItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PublicAccountChatItem item;

    public PublicAccountItemLongClickListener(PublicAccountChatItem item) {
        this.item = item;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean ret = false;
        if (item.listener != null) {
            // Returns true, consuming the press, only when a listener exists.
            item.listener.onItemLongClick((View) view.getParent().getParent());
            ret = true;
        }
        return ret;
    }

}
