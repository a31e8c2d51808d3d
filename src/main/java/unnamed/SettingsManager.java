package unnamed;

/**
 * Process-wide access to the app's key/value settings store (SimpleDataManager). The getters are
 * the names the callers use for the same store.
 */
public final class SettingsManager {

    private static SettingsManager sInstance;

    private final SimpleDataManager dataManager = new SimpleDataManager();

    private SettingsManager() {
    }

    public static synchronized SettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsManager();
        }
        return sInstance;
    }

    public SimpleDataManager getDataManager() {
        return dataManager;
    }

    public SimpleDataManager getPreferences() {
        return dataManager;
    }

    public SimpleDataManager getPrefs() {
        return dataManager;
    }

    public SimpleDataManager getPreferenceStore() {
        return dataManager;
    }

    public SimpleDataManager getSimpleDataManager() {
        return dataManager;
    }

    public SimpleDataManager getStorage() {
        return dataManager;
    }

    public SimpleDataManager getDataStorage() {
        return dataManager;
    }

    public SimpleDataManager getEditor() {
        return dataManager;
    }
}
