/*
 * Receives status codes, common data and messages, singly or batched, from ReceiveHandler;
 * MessageManager implements it and reposts each call as an event.
 */
package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;

public interface ReceiveListener {
    void onStatus(int code, String message);
    void onCommonData(CommonDataInfo data);
    void onMessages(ArrayList<MessageInfo> messages);
    void onMessage(MessageInfo message);
}
