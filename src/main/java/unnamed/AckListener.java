/*
 * Callback pair reporting a MessageInfo either as sent or as timed out.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

public interface AckListener {
    void onSent(MessageInfo messageInfo);

    void onTimeout(MessageInfo messageInfo);
}
