package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Lazily created singleton holding the forum config and settings services.
 */
public final class ForumServiceLocator {
    private static ForumServiceLocator instance;
    public ForumConfig forumConfig;
    public ForumSettings forumSettings;
    public DraftDao draftDatabase;
    private Context context;

    public static ForumServiceLocator getInstance() {
        // The null check is not synchronized, so it relies on being called from one thread.
        if (instance == null) {
            instance = new ForumServiceLocator(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    private ForumServiceLocator(Context context) {
        this.context = context;
        this.forumConfig = SingletonRegistry.getInstance(ForumConfig.class);
        this.forumSettings = SingletonRegistry.getInstance(ForumSettings.class);
        this.draftDatabase = SingletonRegistry.getInstance(DraftDao.class);
    }

    /**
     * Reads a forum setting by key, returning the default when it is absent.
     */
    public final int getForumValue(int dest, int defaultValue) {
        return this.forumSettings.getValue(dest, defaultValue);
    }
}
