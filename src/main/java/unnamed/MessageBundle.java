/*
 * Typed wrapper over ParamMap used as the payload of every handler event. Each field has a key
 * minted from a static counter, setters return this so calls chain, and numeric getters fall back
 * to 0 through ValueCasts when a key is absent.
 */
package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageBundle extends ParamMap {
    /**
     * Must stay declared before the keys: static initializers run in text order, and if this came
     * later its = 0 would reset the counter after the keys were minted, so later nextKey calls
     * would repeat them.
     */
    private static int keyCounter = 0;
    /**
     * Keys are taken in declaration order, giving "0" for the message through "7" for the
     * callback; reordering these lines renumbers them.
     */
    private static final String keyMessage = nextKey();
    private static final String keyMessageList = nextKey();
    /**
     * Public so SendHandler can store and read the error code through the generic putValue and
     * get.
     */
    public static final String keyErrorCode = nextKey();
    private static final String keyStatusCode = nextKey();
    private static final String keyText = nextKey();
    private static final String keyCommonData = nextKey();
    private static final String keySeq = nextKey();
    private static final String keyCallback = nextKey();

    /**
     * Returns the counter's current value as a string and then advances it, so each call yields a
     * new key.
     */
    public static String nextKey() {
        return String.valueOf(keyCounter++);
    }

    public static MessageBundle obtain() {
        return new MessageBundle();
    }

    /**
     * Routes the generic put through putValue so it returns this bundle; putValue calls super.put,
     * so there is no recursion.
     */
    @Override
    public ParamMap put(String key, Object value) {
        return putValue(key, value);
    }

    public MessageBundle putValue(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public final MessageInfo getMessage() {
        return (MessageInfo) get(keyMessage);
    }

    public MessageBundle setMessage(MessageInfo message) {
        return putValue(keyMessage, message);
    }

    public final ArrayList<MessageInfo> getMessageList() {
        return (ArrayList<MessageInfo>) get(keyMessageList);
    }

    public MessageBundle setMessageList(List<MessageInfo> messages) {
        return putValue(keyMessageList, messages);
    }

    /**
     * A missing or non-Integer value reads as 0, for example on a bundle where no status was set.
     */
    public final int getStatusCode() {
        return ValueCasts.toInt(get(keyStatusCode));
    }

    public final MessageBundle setStatusCode(int statusCode) {
        return putValue(this.keyStatusCode, statusCode);
    }

    public final String getText() {
        return (String) get(keyText);
    }

    public final MessageBundle setText(String text) {
        return putValue(keyText, text);
    }

    public final CommonDataInfo getCommonData() {
        return (CommonDataInfo) get(keyCommonData);
    }

    public final MessageBundle setCommonData(CommonDataInfo commonData) {
        return putValue(keyCommonData, commonData);
    }

    public final int getSeq() {
        return ValueCasts.toInt(get(keySeq));
    }

    public final MessageBundle setSeq(int seq) {
        return putValue(this.keySeq, seq);
    }

    public final ReplyListener getCallback() {
        return (ReplyListener) get(keyCallback);
    }

    public MessageBundle setCallback(ReplyListener callback) {
        return putValue(this.keyCallback, callback);
    }
}
