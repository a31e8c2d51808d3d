/*
 * Toolbar callback that, on a message click, forwards the click's bundle to the framework
 * environment as a synchronous im_chat_enter_home message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.MainSimpleToolBar;

public final class ToolBarChatEnterListener implements MainSimpleToolBar.ToolBarCallback {
    final MainSimpleToolBar toolBar;

    public ToolBarChatEnterListener(MainSimpleToolBar mainSimpleToolBar) {
        toolBar = mainSimpleToolBar;
    }

    @Override
    public final void onMessageClick(Bundle bundle) {
        // The bundle is passed through as received, on the calling thread.
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", bundle);
    }
}
