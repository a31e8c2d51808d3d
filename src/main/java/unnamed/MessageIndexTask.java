/*
 * On a pool thread, parses the image messages of a loaded batch into ImageInfo objects and finds
 * the one whose id equals the tag. It then posts the list and that index to the main thread
 * through IndexCallbackTask.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageIndexTask implements Runnable {

    final List messages;
    final String tag;
    final ChatIndexFinder.IndexCallback callback;

    MessageIndexTask(List list, String str, ChatIndexFinder.IndexCallback indexCallback) {
        this.messages = list;
        this.tag = str;
        this.callback = indexCallback;
    }

    @Override
    public final void run() {
        MessageContentParser parser = (MessageContentParser) MessageContentRegistry.getParser(3);
        // Without a registered parser for content type 3 nothing is posted, so the callback is
        // never called.
        if (parser != null) {
            int size = this.messages.size();
            List arrayList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                MessageInfo messageInfo = (MessageInfo) this.messages.get(i);
                if (messageInfo.getContentType() == 3) {
                    try {
                        // A message whose content is not valid JSON is left out of the list.
                        arrayList.add(MessageContentParser.parseImageInfo(new JSONObject(messageInfo.getContent())));
                    } catch (JSONException e) {
                    }
                }
            }
            // The index counts only image infos, not all messages, and stays 0 when nothing
            // matches. With messages [text, image A, image B] and tag B, the list is [A, B] and
            // the index is 1.
            int index = 0;
            int infoCount = arrayList.size();
            for (int j = 0; j < infoCount; j++) {
                MessageContentParser.ImageInfo imageInfo = (MessageContentParser.ImageInfo) arrayList.get(j);
                if (imageInfo != null && TextUtils.equals(imageInfo.id, this.tag)) {
                    index = j;
                    break;
                }
            }
            ThreadPools.postToMain(new IndexCallbackTask(this, arrayList, index));
        }
    }
}
