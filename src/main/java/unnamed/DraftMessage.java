/*
 * Plain holder for one draft: one constructor copies four fields from a MessageInfo, and the empty
 * one lets DraftModel fill the fields from a database row.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * 草稿消息
 */
public final class DraftMessage {

    public int bizType;

    public long targetId;

    public int contentType;

    public String content;

    public DraftMessage(MessageInfo info) {
        this.bizType = info.getBizType();
        this.targetId = info.getTargetId();
        this.contentType = info.getContentType();
        this.content = info.getContent();
    }

    public DraftMessage() {
    }
}
