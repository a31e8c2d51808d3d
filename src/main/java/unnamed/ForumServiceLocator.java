package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Lazily created singleton holding the forum read-memory and draft stores.
 */
public final class ForumServiceLocator {
    private static ForumServiceLocator instance;
    public ForumReadMemoryDao readMemoryDao;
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
        this.readMemoryDao = SingletonRegistry.getInstance(ForumReadMemoryDao.class);
        this.draftDatabase = SingletonRegistry.getInstance(DraftDao.class);
    }

    /**
     * Deletes the user's saved draft of the forum; returns the rows removed, or -1 on failure.
     */
    public final int deleteDraft(int fid, int ucId) {
        return this.draftDatabase.deleteDraft(fid, ucId);
    }
}
