/*
 * Abstract entry point for guild star requests, backed by one BindStarRepositoryImpl created
 * lazily. Search and list return paged tasks for the caller to run. Bind, unbind and the bind
 * check start requests and report through a callback.
 */
package unnamed;

public abstract class BindStarRepository {

    public static BindStarRepository getInstance() {
        // The lock is taken only while no instance exists; the second check stops two threads that
        // both saw null from each creating one.
        if (instance == null) {
            synchronized (BindStarRepository.class) {
                if (instance == null) {
                    instance = new BindStarRepositoryImpl();
                }
            }
        }
        return instance;
    }

    private static BindStarRepository instance;

    public abstract PagedTask searchStarRequest(long guildId, String keyword);

    public abstract PagedTask getStarListRequest(long guildId);

    public abstract void bindStar(long starUcid, BaseRequestTask.ParcelableCallback callback);

    public abstract void unbindStar(long starUcid, BaseRequestTask.ParcelableCallback callback);

    public abstract void checkBindStar(int sceneType, long guildId, BaseRequestTask.ParcelableCallback callback);
}
