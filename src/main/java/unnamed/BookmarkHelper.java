/*
 * Checks through the shared BookmarkDao whether a URL is bookmarked.
 */
package unnamed;

public final class BookmarkHelper {
    public static boolean isBookmarked(String url) {
        return SingletonRegistry.getInstance(BookmarkDao.class).hasBookmark(url);
    }
}
