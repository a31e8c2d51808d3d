package unnamed;

import java.util.List;

/**
 * Holder for the callback type that receives parsed image infos and the matched index.
 */
public final class ChatIndexFinder {
    public interface IndexCallback {
        /**
         * Delivers the parsed image infos and the index of the one that matches the requested tag.
         */
        public void onResult(List<MessageContentParser.ImageInfo> infos, int index);
    }
}
