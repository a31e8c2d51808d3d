/*
 * Abstract entry point for favorite operations. getInstance lazily stores a FavoriteRepositoryImpl
 * as the single instance. The three static factories return paged tasks whose createRequest builds
 * the list request for a given page: feeds, topics or articles. Add, remove and check are abstract
 * and report through a RequestManager listener.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import java.util.List;

public abstract class FavoriteRepository {
    private static FavoriteRepository instance;

    /**
     * Creates a FavoriteRepositoryImpl when none is stored yet and returns the stored one.
     */
    public static FavoriteRepository getInstance() {
        if (instance == null) {
            synchronized (FavoriteRepository.class) {
                instance = new FavoriteRepositoryImpl();
            }
        }
        return instance;
    }

    /**
     * Each factory call returns a new task object, so callers do not share one task.
     */
    public static PagedTask createFeedTask() {
        return new FeedListTask();
    }

    public static PagedTask createThreadTask() {
        return new ThreadListTask();
    }

    public static PagedTask createArticleTask() {
        return new ArticleListTask();
    }

    public abstract void checkFavorited(String resourceId, int resourceType, RequestManager.RequestListener callback);

    public abstract void addFavorite(String param, RequestManager.RequestListener callback);

    public abstract void removeFavorite(String favoriteId, String resourceId, int resourceType, RequestManager.RequestListener callback);

    public static final class FeedListTask extends PagedTask<List<FeedFavoriteInfo>> {
        @Override
        public final BaseRequestTask createRequest(int pageNo) {
            return new FeedListRequest(pageNo);
        }
    }

    static final class ThreadListTask extends PagedTask<List<MyFavoriteThread>> {
        @Override
        public final BaseRequestTask createRequest(int pageNo) {
            return new FavoriteTopicListRequest(pageNo);
        }
    }

    static final class ArticleListTask extends PagedTask<List<ArticleFavoriteInfo>> {
        @Override
        public final BaseRequestTask createRequest(int pageNo) {
            return new ArticleListRequest(pageNo);
        }
    }
}
