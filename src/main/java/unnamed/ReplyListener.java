/*
 * Callback given a message; MessageManager's ReplyHandler uses it to post acknowledgements for
 * messages it does not own.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

public interface ReplyListener {
    void onReply(MessageInfo message);
}
