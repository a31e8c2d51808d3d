/*
 * Declares the factory for the two rank list requests and returns one lazily created
 * RankRequestFactoryImpl. The null check is repeated under the class lock before the instance is
 * created.
 */
package unnamed;

public abstract class RankRequestFactory {
    private static RankRequestFactory instance;

    public abstract PagedTask createUnityRankRequest();

    public abstract PagedTask createUserRankRequest();

    public static RankRequestFactory getInstance() {
        if (instance == null) {
            synchronized (RankRequestFactory.class) {
                if (instance == null) {
                    instance = new RankRequestFactoryImpl();
                }
            }
        }
        return instance;
    }
}
