/*
 * Handles voice recorder callbacks for NavigateWindow. The recorder control is kept once it
 * initialises. When a recording finishes, it closes the recording dock, returns to CHAT state,
 * records send statistics and sends the audio as a chat message if the ids and duration are valid.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class RecordListener implements VoiceManager.RecordListener {

    final NavigateWindow owner;

    RecordListener(NavigateWindow navigateWindow) {
        owner = navigateWindow;
    }

    @Override
    public void onInitComplete(VoiceRecordControl control) {
        // A null control leaves any previously stored recorder in place.
        if (control != null) {
            owner.voiceRecorder = control;
        }
    }

    @Override
    public void onRecordComplete(String filePath, final int duration) {
        // The recording dock is hidden before the state returns to CHAT and the message preview
        // resumes.
        FloatWindowService.hideWindow(owner.service,
                FloatWindowService.class,
                RecordingDockWindow.class);
        owner.setState(NavigateWindow.FloatState.CHAT);
        if (owner.messagePreview != null) {
            owner.messagePreview.resume();
        }
        StatManager.getInstance().recordEventFull("btn_imsend", "xgj_kjfs", "wav", String.valueOf(duration));
        // The scene label prefixes the target id by chat type, e.g. "ql_123" for group 123 and
        // "sl_123" for single chat 123; other types record only the first event.
        if (owner.targetType == ChatConstants.ChatType.GroupChat) {
            StringBuilder sb = new StringBuilder();
            sb.append("ql_");
            sb.append(owner.targetId);
            String sceneLabel = sb.toString();

            // Any exception from the statistics call is logged and swallowed, so the message below
            // is still sent.
            try {
                if (owner.windowInfo != null) {
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_kjfs", sceneLabel, "" + owner.windowInfo.gameId);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        } else if (owner.targetType == ChatConstants.ChatType.SingleChat) {
            StringBuilder sb = new StringBuilder();
            sb.append("sl_");
            sb.append(owner.targetId);
            String sceneLabel = sb.toString();

            try {
                if (owner.windowInfo != null) {
                    StatManager.getInstance().recordEventFull("btn_imsendmsg", "xgj_kjfs", sceneLabel, "" + owner.windowInfo.gameId);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        Logger.debug("onRecordComplete, duration:%s, mCurrentUid:%s, mTargetId:%s, mTargetType:%s"
                , duration, owner.startTime, owner.targetId, owner.targetType);
        // The message is sent only if duration, startTime and targetId are all positive and
        // targetType is set; otherwise the recording is dropped after the state change.
        if (duration > 0 && owner.startTime > 0 && owner.targetId > 0 && owner.targetType != null) {
            MessageContentParser.AudioContentInfo audioContentInfo = new MessageContentParser.AudioContentInfo(filePath, duration);
            ChatMessage chatMessage = ChatMessage.makeSendMessage(
                    owner.startTime, owner.targetId, owner.targetType.value, 2, audioContentInfo);
            chatMessage.setFromId(2);
            owner.sendChatMessage(chatMessage);
        }
    }
}
