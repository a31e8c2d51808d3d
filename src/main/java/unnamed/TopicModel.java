/*
 * Base of TopicManager holding its shared instance, the cache entry and topic draft types, and the
 * listener interface that TopicManager notifies after cache changes.
 */
package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.io.Serializable;
import java.util.List;

public abstract class TopicModel {
    private static TopicManager instance;

    public static final class CacheEntry {
        public String owner;
        public long id;
        /**
         * The string kept in TopicCacheIndex; CacheRecordCallback passes it to
         * ViewUtils.reportUrl.
         */
        public String value;
    }

    public static final class TopicDraft implements Serializable, Cloneable {
        public List<String> photos;
        public int type;
        public TopicShareInfo shareInfo;
        public String text;
        public String videoUrl;
        public int publishType;
        public double lat;
        public double lng;
        public boolean showCoordinate;

        @Override
        public final Object clone() {
            return copy();
        }

        /**
         * Shallow copy: the clone shares the photos list and the shareInfo object with the
         * original. The class implements Cloneable, so Object.clone does not throw here.
         */
        public final TopicDraft copy() {
            try {
                return (TopicDraft) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    public interface ChangeListener {
        void onChanged(boolean z);
    }

    public static TopicManager getInstance() {
        if (instance == null) {
            synchronized (TopicModel.class) {
                instance = new TopicManager();
            }
        }
        return instance;
    }
}
