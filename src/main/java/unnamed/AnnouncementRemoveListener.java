/*
 * On click, it gets the chat views handler through the result listener and sends
 * "im_group_announcement_remove" synchronously, with the handler's target id as group_id. It then
 * resets the handler's alert view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.AnnouncementResultListener;

/**
 * The close button of the announcement bar: the announcement is removed from the store, so it is
 * not shown again, and the bar is reset.
 */
public final class AnnouncementRemoveListener implements View.OnClickListener {
    final AnnouncementResultListener listener;

    public AnnouncementRemoveListener(AnnouncementResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        ChatViewsHandler owner = listener.owner;
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", owner.getTargetId());
        // The message is sent before resetAlert, so the bar resets only after this call returns.
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_group_announcement_remove", bundle);
        owner.alertView.resetAlert();
    }
}
