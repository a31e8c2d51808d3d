/*
 * Opens the IM home screen with the stored arguments. Before that it records a "pg_immsg" event
 * and a show-conversation report, both labelled with the stored tag.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

public final class OpenHomeRunnable implements Runnable {
    final ChatController controller;
    final String tag;
    final Bundle args;
    public OpenHomeRunnable(ChatController controller, String tag, Bundle bundle) {
        this.controller = controller;
        this.tag = tag;
        this.args = bundle;
    }
    @Override
    public final void run() {
        // The tag only labels the two reports; the fragment receives args alone.
        StatManager.getInstance().recordEvent("pg_immsg", this.tag);
        ImEventReporter.reportShowConversation(this.tag);
        FrameworkFacade.getInstance().getEnvironment().startFragment(IMHomeFragment.class.getName(), this.args);
    }
}
