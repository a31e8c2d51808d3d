/*
 * Decides whether a conversation is a single chat with a user the current user does not follow. It
 * asks the framework synchronously over the sns_relationship_check_follow message, passing the
 * chat's target id.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Assembles the single chats with users the current user does not follow (the follow check the
 * chat controller also uses before announcing a single-chat message).
 */
public final class AssembledConversationHandler {
    /**
     * Reused on every call; each accept overwrites targetUcid before sending, so the bundle holds
     * only the latest target.
     */
    private final Bundle followCheckBundle = new Bundle();

    /**
     * @return true if the conversation belongs to this handler's assembler
     */
    public final boolean accept(ConversationInfo conversation) {
        // Any other chat type is rejected before the framework is asked anything.
        if (conversation.getBizType() != ChatConstants.ChatType.SingleChat.value) {
            return false;
        }
        followCheckBundle.putLong("targetUcid", conversation.getTargetId());
        Bundle result = FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("sns_relationship_check_follow", followCheckBundle);
        // A missing result counts as not followed, as in the chat controller.
        return result == null || !result.getBoolean("result", false);
    }
}
