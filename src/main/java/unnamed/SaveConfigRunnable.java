/*
 * Queued by the close button on a thread pool. It writes the window's config through the DAO as
 * the object stands when run.
 */
package unnamed;

final class SaveConfigRunnable implements Runnable {
    final FloatSettingsWindow settingsWindow;

    SaveConfigRunnable(FloatSettingsWindow settingsWindow) {
        this.settingsWindow = settingsWindow;
    }

    @Override
    public final void run() {
        FloatWindowConfigDao dao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
        dao.update(settingsWindow.config);
    }
}
