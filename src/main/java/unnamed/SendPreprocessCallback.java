/*
 * Continues an outgoing message once the MessagePreprocessor decides. On accept, the message goes
 * through handleLocalMessage. On reject, it is saved as a draft or sent as command 22, then
 * command 8 is issued and failure code 1001 is reported with an empty reason. reportFailure
 * rejects only a null reason, so this failure is recorded.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

final class SendPreprocessCallback extends MessagePreprocessor.PreprocessCallback {
    final BizMessageHandler handler;
    final MessageInfo message;

    SendPreprocessCallback(BizMessageHandler handler, MessageInfo messageInfo) {
        super();
        this.handler = handler;
        this.message = messageInfo;
    }

    @Override
    public final void onAccept() {
        this.handler.handleLocalMessage(this.message);
    }

    @Override
    public final void onReject() {
        if (this.message.getMessageState() == 1792) {
            this.handler.saveDraft(this.message);
        } else {
            this.handler.handleCommand(22, ImMessageBuilder.create().setMessageInfo(this.message));
        }
        this.handler.handleCommand(8, ImMessageBuilder.create().setMessageInfo(this.message.clone()));
        this.handler.reportFailure(this.message, 1001, "");
    }
}
