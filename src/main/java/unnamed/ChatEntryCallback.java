/*
 * Decides where a chat entry leads once the can-chat check returns. A true result opens a single
 * chat with the target ucid through a synchronous framework message. False, or any error, opens
 * that user's home page fragment instead. On success it also records a statistics event when chat
 * content was given and the session ucid is non-zero, tagged "Y" for chat or "F" for the home
 * page.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

final class ChatEntryCallback implements LoadCallback {
    private final FriendController controller;

    private final long ucid;
    private final int type;
    private final String chatContent;
    private final long gameId;

    ChatEntryCallback(FriendController controller, long ucid, int type, String chatContent, long gameId) {
        this.controller = controller;
        this.ucid = ucid;
        this.type = type;
        this.chatContent = chatContent;
        this.gameId = gameId;
    }

    @Override
    public final void onSuccess(Object o) {
        // The value must be a Boolean, which CanChatRequestListener supplies from the reply's
        // "result" flag.
        boolean isFriend = (Boolean) o;
        String profileRefer = "Y";

        if (isFriend) {
            Bundle bundle = new Bundle();
            bundle.putInt("biz_type", ChatConstants.ChatType.SingleChat.value);
            bundle.putLong("target_id", this.ucid);
            bundle.putBoolean("back_to_home", false);
            bundle.putString("refer", "grzy_all");
            FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", bundle);
        } else {
            profileRefer = "F";
            Bundle bundle = new Bundle();
            bundle.putLong("other_ucid", this.ucid);
            bundle.putInt("type", this.type);
            this.controller.startFragment(OtherHomePageFragment.class, bundle);
        }
        if (this.chatContent != null) {
            AccountState.getInstance().getAccountInfo();
            if (UserSession.getUcid() != 0) {
                StatManager.getInstance().recordEventFull("btn_viewzone", this.chatContent, "" + this.gameId, profileRefer);
            }
        }
    }

    /**
     * Errors fall back to the home page with the same extras as the false branch, and record no
     * statistics event.
     */
    @Override
    public final void onError(int i, String s) {
        Bundle bundle = new Bundle();
        bundle.putLong("other_ucid", this.ucid);
        bundle.putInt("type", this.type);
        this.controller.startFragment(OtherHomePageFragment.class, bundle);
    }
}
