/*
 * Entry point for notification lists, with a lazily created shared instance backed by
 * NotifyRepositoryImpl. It offers a paged task for history, a paged task for the newest list, and
 * an asynchronous fetch of the new list that reports through a LoadCallback.
 */
package unnamed;

public abstract class NotifyRepository {
    public static NotifyRepository getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            synchronized (NotifyRepository.class) {
                instance = new NotifyRepositoryImpl();
            }
        }
        return instance;
    }

    /**
     * 获取历史消息列表
     *
     * @param id 最后一条消息 ID
     */
    public abstract PagedTask getHistoryList(long id);

    /**
     * 获取最新列表
     */
    public abstract void fetchNewList(LoadCallback loadCallback);

    /**
     * 最新消息列表
     */
    public abstract PagedTask getNewList();

    private static NotifyRepository instance;

}
