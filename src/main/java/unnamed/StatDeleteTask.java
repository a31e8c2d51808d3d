/*
 * Runs after a stat upload succeeds. It deletes the uploaded records by their id list, such as
 * "(4,7)", and logs how many rows were removed.
 */
package unnamed;

final class StatDeleteTask implements Runnable {
    final StatManager owner;
    final String ids;

    StatDeleteTask(StatManager statInfoManager, String statId) {
        this.owner = statInfoManager;
        this.ids = statId;
    }

    @Override
    public final void run() {
        int deleted = SingletonRegistry.getInstance(StatDao.class).deleteByIds(this.ids);
        Logger.info("%s stat deleteStatFromDB ids: %s %s deleted", "Stat#", this.ids, Integer.valueOf(deleted));
    }

}
