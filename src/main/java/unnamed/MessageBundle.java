package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageBundle extends ParamMap {
    /**
     * Keys come from one static counter, so each key's string depends on the declaration order
     * below. Reordering these fields changes every key.
     */
    private static int keyCounter = 0;
    private static final String keyMessage = nextKey();
    private static final String keyMessageList = nextKey();
    /**
     * Public because SendHandler stores and reads the error code without a typed accessor.
     */
    public static final String keyErrorCode = nextKey();
    private static final String keyStatusCode = nextKey();
    private static final String keyText = nextKey();
    private static final String keyCommonData = nextKey();
    private static final String keySeq = nextKey();
    private static final String keyCallback = nextKey();

    public static String nextKey() {
        return String.valueOf(keyCounter++);
    }

    /**
     * Always a new instance; nothing is pooled or reused.
     */
    public static MessageBundle obtain() {
        return new MessageBundle();
    }

    @Override
    public ParamMap put(String paramString, Object paramObject) {
        return putValue(paramString, paramObject);
    }

    public MessageBundle putValue(String paramString, Object paramObject) {
        super.put(paramString, paramObject);
        return this;
    }

    public final MessageInfo getMessage() {
        return (MessageInfo) get(keyMessage);
    }

    public MessageBundle setMessage(MessageInfo paramMessageInfo) {
        return putValue(keyMessage, paramMessageInfo);
    }

    public final ArrayList<MessageInfo> getMessageList() {
        return (ArrayList<MessageInfo>) get(keyMessageList);
    }

    public MessageBundle setMessageList(List<MessageInfo> paramList) {
        return putValue(keyMessageList, paramList);
    }

    public final int getStatusCode() {
        // A missing or non-Integer value reads as 0.
        return ValueCasts.toInt(get(keyStatusCode));
    }

    public final MessageBundle setStatusCode(int keyStatusCode) {
        return putValue(this.keyStatusCode, keyStatusCode);
    }

    public final String getText() {
        return (String) get(keyText);
    }

    public final MessageBundle setText(String paramString) {
        return putValue(keyText, paramString);
    }

    public final CommonDataInfo getCommonData() {
        return (CommonDataInfo) get(keyCommonData);
    }

    public final MessageBundle setCommonData(CommonDataInfo keyCommonDataInfo) {
        return putValue(keyCommonData, keyCommonDataInfo);
    }

    public final int getSeq() {
        return ValueCasts.toInt(get(keySeq));
    }

    public final MessageBundle setSeq(int keySeq) {
        return putValue(this.keySeq, keySeq);
    }

    public final ReplyListener getCallback() {
        return (ReplyListener) get(keyCallback);
    }

    public MessageBundle setCallback(ReplyListener keyCallback) {
        return putValue(this.keyCallback, keyCallback);
    }
}
