/*
 * Filter that accepts a conversation only when it is not a public account conversation.
 */
package unnamed;

import cn.brivovia.im.biz.picker.ContactPickerFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class NonPublicAccountFilter implements Filter {

    final ContactPickerFragment fragment;


    public NonPublicAccountFilter(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean accept(Object o) {
        // The cast has no type check, so every object passed must be a ConversationInfo.
        return !((ConversationInfo) o).isPublicAccoutConv();
    }

}
