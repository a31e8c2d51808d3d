/*
 * Keeps one process-wide queue of page names and renders it as a single path string. getInstance
 * creates the instance lazily under the class lock, so concurrent first calls still share one
 * object. getPagePath walks pageQueue.names in iteration order, which for the LinkedList inside is
 * the order names were added.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * The names of the pages created most recently (BaseFragmentWrapper adds them), for reports such as
 * ProcessMemoryReporter's.
 */
public final class PageHistory {
    private static PageHistory instance;

    /**
     * Public and not final, so callers can replace it or set it to null; getPagePath then returns
     * an empty string.
     */
    public PageQueue pageQueue = new PageQueue(10);

    public static synchronized PageHistory getInstance() {
        if (instance == null) {
            instance = new PageHistory();
        }
        return instance;
    }

    /**
     * @return the page names from the oldest to the newest, joined by "->"; empty when none was recorded
     */
    public String getPagePath() {
        StringBuilder sb = new StringBuilder();
        if (pageQueue != null) {
            Iterator<String> it = pageQueue.names.iterator();
            while (it.hasNext()) {
                // The separator goes before every name except the first, so the names a, b, c give
                // "a->b->c".
                if (sb.length() > 0) {
                    sb.append("->");
                }
                sb.append(it.next());
            }
        }
        return sb.toString();
    }

    public static final class PageQueue {
        public final Queue<String> names = new LinkedList<>();
        /**
         * The capacity given at construction, which is 10 for PageHistory's queue; PageQueue
         * itself only stores it.
         */
        public final int maxSize;

        public PageQueue(int maxSize) {
            this.maxSize = maxSize;
        }
    }
}
