/*
 * Test-page button that synchronously sends the "im_chat_enter_home" message with an empty Bundle;
 * the stored page is never read in onClick.
 */
package unnamed;

import android.view.View;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the chat home from the test page.
 */
public final class ChatEnterClickListener implements View.OnClickListener {
    final TestPage page;

    public ChatEnterClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_home", new Bundle());
    }
}
