/*
 * Receives module and message text from the Agoo listener, parses it into a PushMessage and
 * forwards it through the framework environment. A message that must wait goes to
 * "push_msg_send_delay_message_event"; any other goes to "push_msg_send_message_event", which
 * PushMessageController handles. Each parsed message is then reported to two statistics sinks.
 * Empty input, or text that does not parse, is dropped silently.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

public class PushMsgObserver implements AgooMessageListener {


    private static PushMsgObserver instance = null;

    private final String keyModule = "module";
    private final String keyMsgType = "msg_type";
    private final String keyId = "id";
    private final String keySubtype = "subtype";


    /**
     * Lazily creates the shared instance, checking for null again under the class lock before
     * building it.
     */
    public static PushMsgObserver getInstance() {
        if (instance == null) {
            synchronized (PushMsgObserver.class) {
                if (instance == null) {
                    instance = new PushMsgObserver();
                }
            }
        }
        return instance;
    }


    @Override
	public final void onMessage(final String module, final String message) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(message)) {
            boolean isDelay = false;
            PushMessage pushMessage = PushMessage.parse(module, message);
            // pushMessage may be null when the text cannot be parsed, so it is checked before use.
            long time = pushMessage != null ? ToastUtil.parseTime(pushMessage.startTime) : 0;
            long now = System.currentTimeMillis();
            // A message waits if execDelay is positive or its start time parses to a non-zero
            // moment in the future. For example, a start time 60000 ms after now delays it, while
            // a parsed time of 0 never does.
            if (pushMessage != null && (pushMessage.execDelay > 0 || (time != 0 && (time - now) > 0))) {
                isDelay = true;
            }
            if (pushMessage != null) {
                Logger.debug("PushMsgObserver# " + pushMessage.toString());
                if (isDelay) {
                    Logger.debug("PushMsgObserver# need delay");
                    // 发送延时类型的消息
                    Bundle data = new Bundle();
                    data.putParcelable("bundle_push_msg_delay_message", pushMessage);
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("push_msg_send_delay_message_event", data);
                } else {
                    Logger.debug("PushMsgObserver# not need delay");
                    // 无延时的消息
                    Bundle data = new Bundle();
                    data.putParcelable("bundle_push_msg_message", pushMessage);
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("push_msg_send_message_event", data);
                }
                // 上报统计
                try {
                    StatEvent statEvent = StatEvent.create("act_agoo_push");
                    statEvent.put(keyModule, module);
                    statEvent.put(keyMsgType, pushMessage.msgType);
                    statEvent.put(keyId, pushMessage.id);
                    statEvent.put(keySubtype, pushMessage.subtype + "");
                    WaStatReporter.report("ctBase", statEvent);

                    // Builds a backtick-separated key; for type OP001, subtype 2 and id 7 it is
                    // "agoo_msg`OP001`2`7".
                    String key = String.format("agoo_msg`%s`%s`%s", pushMessage.msgType,
                            pushMessage.subtype, pushMessage.id);
                    StatManager.getInstance().recordStatKey(key);
                } catch (Exception e) {
                    Logger.error(e);
                }

            }
        }
    }

}
