/*
 * Declares the three flower operations, query, buy and gift, each answering through a
 * ParcelableCallback. It hands out a shared instance that is created lazily as a
 * FlowerServiceImpl.
 */
package unnamed;

public abstract class FlowerService {
    /**
     * Filled on the first getInstance call that finds it null and returned on later calls.
     */
    private static FlowerService instance;

    /**
     * 查询用户的鲜花信息
     */
    public abstract void queryUserFlower(long ucid, BaseRequestTask.ParcelableCallback callback);

    /**
     * 购买鲜花
     */
    public abstract void buyFlower(int count, BaseRequestTask.ParcelableCallback callback);

    /**
     * 赠送鲜花
     */
    public abstract void handselFlower(long starUcid, int count, int needBuyFlower, BaseRequestTask.ParcelableCallback callback);

    public static FlowerService getInstance() {
        if (instance == null) {
            synchronized (FlowerService.class) {
                instance = new FlowerServiceImpl();
            }
        }
        return instance;
    }
}
