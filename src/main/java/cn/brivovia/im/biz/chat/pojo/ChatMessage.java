/*
 * Chat-layer message built on MessageInfo that adds a parsed JSON copy of the content plus UI-only
 * state: multi-select, the @-mention flag and animation timing. Messages come from copying or
 * merging a MessageInfo, or from the static factories for outgoing and draft messages. The copy
 * and merge paths and the typed-info factory also fill mMsgJson. getMessageContentInfo and
 * updateMessageContentInfo convert between that JSON and typed content through the parser that
 * MessageContentRegistry maps to the content type.
 */
package cn.brivovia.im.biz.chat.pojo;

import cn.brivovia.im.push.model.message.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractMessageContentParser;
import unnamed.MessageContentRegistry;

public class ChatMessage extends MessageInfo {
    
    /**
     * 标记音频消息已经播放过
     */
    public static final int FLAG_CUSTOM_STATE_AUDIO_HAD_PLAY = 1;

    /**
     * Custom-flag bit values 1, 2 and 4 each take their own bit, so they can be combined with OR.
     */
    public static final int FLAG_CUSTOM_SEND_ON_CLIENT = 1 << 1;

    public static final int FLAG_CUSTOM_SEND_ON_FLOAT = 1 << 2;

    private boolean mIsAtMsg = false;

    /**
     * Parsed form of the content for JSON content types; while it is null, getMessageContentInfo
     * returns null.
     */
    private JSONObject mMsgJson;

    /**
     * 多选状态
     */
    private boolean mMultiSelectState = false;

    public boolean isMultiSelectState() {
        return mMultiSelectState;
    }

    public void setMultiSelectState(boolean isMultiSelectState) {
        mMultiSelectState = isMultiSelectState;
    }

    /**
     * Copies fields one by one; content type is the low byte of the flags, so setFlags copies it,
     * and it also decides on JSON parsing.
     */
    public ChatMessage(MessageInfo msg) {
        setTargetId(msg.getTargetId());
        setIndex(msg.getIndex());
        setUid(msg.getUid());
        setContent(msg.getContent());
        setTimestamp(msg.getTimestamp());
        setNickname(msg.getNickname());
        setTitle(msg.getTitle());
        setBizType(msg.getBizType());
        setFlags(msg.getFlags());
        setLogoUrl(msg.getLogoUrl());
        setTag(msg.getTag());
        setCustomFlags(msg.getCustomFlags());
        setResent(msg.isResent());
        setServerID(msg.getServerID());
        setContentJsonIfNeed(msg);
    }

    public ChatMessage() {
        super();
    }

    /**
     * Parses the content only for JSON content types. A JSONException is swallowed and leaves
     * mMsgJson unchanged, so merging bad JSON keeps the earlier parsed value.
     */
    private void setContentJsonIfNeed(MessageInfo info) {
        if (MessageContentRegistry.isJsonType(info.getContentType())) {
            try {
                setMessageJson(new JSONObject(info.getContent()));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Takes each field of newMsg that differs. String fields are copied only when the new value is
     * non-null, so a null content, nickname, title, logo URL or tag never clears the current one.
     * Numeric fields always take the new value.
     */
    public void merge(MessageInfo newMsg) {
        if (getTargetId() != newMsg.getTargetId()) {
            setTargetId(newMsg.getTargetId());
        }
        if (getIndex() != newMsg.getIndex()) {
            setIndex(newMsg.getIndex());
        }
        if (getUid() != newMsg.getUid()) {
            setUid(newMsg.getUid());
        }
        if (null != newMsg.getContent() && !newMsg.getContent().equals(getContent())) {
            setContent(newMsg.getContent());
        }
        if (getTimestamp() != newMsg.getTimestamp()) {
            setTimestamp(newMsg.getTimestamp());
        }
        if (null != newMsg.getNickname() && !newMsg.getNickname().equals(getNickname())) {
            setNickname(newMsg.getNickname());
        }
        if (null != newMsg.getTitle() && !newMsg.getTitle().equals(getTitle())) {
            setTitle(newMsg.getTitle());
        }
        if (newMsg.getBizType() != getBizType()) {
            setBizType(newMsg.getBizType());
        }
        if (newMsg.getFlags() != getFlags()) {
            setFlags(newMsg.getFlags());
        }
        if (null != newMsg.getLogoUrl() && !newMsg.getLogoUrl().equals(getLogoUrl())) {
            setLogoUrl(newMsg.getLogoUrl());
        }
        if (null != newMsg.getTag() && !newMsg.getTag().equals(getTag())) {
            setTag(newMsg.getTag());
        }
        if (newMsg.getCustomFlags() != getCustomFlags()) {
            setCustomFlags(newMsg.getCustomFlags());
        }
        if (newMsg.getServerID() != getServerID()) {
            setServerID(newMsg.getServerID());
        }
        setContentJsonIfNeed(newMsg);
    }

    /**
     * True only for state 256, the value makeBaseMessageInfo sets on new outgoing messages; drafts
     * use 1792, so they never count as sending.
     */
    public boolean isSending() {
        int state = getMessageState();
        return state == 256;
    }

    public void setMessageJson(JSONObject msgJson) {
        this.mMsgJson = msgJson;
    }

    /**
     * 获取消息的实际内容
     * 
     * @return null if unknown type or no content json
     */
    public AbstractMessageContentParser.MessageContentInfo getMessageContentInfo() {
        AbstractMessageContentParser parser = MessageContentRegistry.getParser(getContentType());
        AbstractMessageContentParser.MessageContentInfo info = null;
        if (parser != null && mMsgJson != null) {
            info = parser.parse(mMsgJson);
        }
        return info;
    }

    /**
     * Writes info back as both the parsed JSON and its string form, keeping mMsgJson and the
     * content in step. With no parser for the content type, nothing changes.
     */
    public void updateMessageContentInfo(AbstractMessageContentParser.MessageContentInfo info) {
    	AbstractMessageContentParser parser = MessageContentRegistry.getParser(getContentType());
        if (parser != null) {
            JSONObject json = parser.toJson(info);
            setMessageJson(json);
            setContent(json.toString());
        }
    }

    /**
     * Argument mapping: targetId goes into the uid and groupId into the target id. The message is
     * marked as owned, stamped with the current time and given state 256.
     */
    private static ChatMessage makeBaseMessageInfo(long targetId, long groupId, int bizType, int contentType) {
        ChatMessage msgInfo = new ChatMessage();
        msgInfo.setUid(targetId);
        msgInfo.setTargetId(groupId);
        msgInfo.setBizType(bizType);
        msgInfo.setContentType(contentType);
        msgInfo.setTimestamp(System.currentTimeMillis());
        msgInfo.setMessageState(256);
        msgInfo.setOwner(true);
        return msgInfo;
    }

    /**
     * 创建发送消息
     */
    public static ChatMessage makeSendMessage(long targetId, long groupId, String contentJson, int bizType,
            int msgContentType) {
        // This overload stores contentJson as given without filling mMsgJson, so
        // getMessageContentInfo returns null until JSON is set.
        ChatMessage msgInfo = makeBaseMessageInfo(targetId, groupId, bizType, msgContentType);
        msgInfo.setContent(contentJson);
        return msgInfo;
    }

    public static ChatMessage makeSendMessage(long targetId, long groupId, int bizType, int messageContentType,
            AbstractMessageContentParser.MessageContentInfo info) {
        // Without a registered parser, the content is info.toString() and mMsgJson stays null.
        // With one, the same JSON object is stored both as the content string and as the parsed
        // copy.
        ChatMessage msgInfo = makeBaseMessageInfo(targetId, groupId, bizType, messageContentType);
        AbstractMessageContentParser parser = MessageContentRegistry.getParser(messageContentType);
        if (parser == null) {
            msgInfo.setContent(info.toString());
        } else {
            JSONObject json = parser.toJson(info);
            msgInfo.setContent(json.toString());
            msgInfo.setMessageJson(json);
        }
        return msgInfo;
    }

    /**
     * Built like makeBaseMessageInfo with the same uid and target id mapping, but with state 1792,
     * so isSending is false, and with semanticId used as the content type.
     */
    public static ChatMessage makeDraftMessage(long targetId, long groupId, String content, int bizType, int semanticId) {
        ChatMessage msgInfo = new ChatMessage();
        msgInfo.setUid(targetId);
        msgInfo.setTargetId(groupId);
        msgInfo.setBizType(bizType);
        msgInfo.setContentType(semanticId);
        msgInfo.setTimestamp(System.currentTimeMillis());
        msgInfo.setOwner(true);
        msgInfo.setMessageState(1792);
        msgInfo.setContent(content);
        return msgInfo;
    }

    public boolean isAtMsg() {
        return mIsAtMsg;
    }

    public void setAtMsgFlag(boolean isAt) {
        mIsAtMsg = isAt;
    }

    /**
     * Animation timing stored for callers; this class only holds the values.
     */
    private long mAnimDuration;
    private long mAnimStartTime;


    public long getAnimDuration() {
        return mAnimDuration;
    }

    public void setAnimDuration(long animDuration) {
        mAnimDuration = animDuration;
    }

    public long getAnimStartTime() {
        return mAnimStartTime;
    }

    public void setAnimStartTime(long animStartTime) {
        mAnimStartTime = animStartTime;
    }
}
