package unnamed;

/**
 * Paging hooks: more available, load more, reset.
 */
public interface Pageable {
    boolean hasMore();

    void loadMore();

    void resetPaging();
}
