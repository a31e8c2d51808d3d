/*
 * Runs on the monitor's executor. It resets the stored counters once the day window has passed,
 * copies them into the owner, applies the current native_jank config and, if isPaOn is set, posts
 * JankAnalysisStarter to the main thread. Counters load before the listener exists, so the caps
 * include records from earlier sessions in the same window.
 */
package unnamed;

final class JankStartTask implements Runnable {
    final JankMonitor owner;

    JankStartTask(JankMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 读取上次启动的时间戳，为空则写为启动的时间，否则判断是否超过24小时，如果超过则清理日志发送数，并刷新时间戳
        long lastStartTime = SettingsManager.getInstance().getPreferences().getLong("prefs_key_jank_last_start_time", 0L);
        if (lastStartTime == 0) {
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_un_jank_num", 0);
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_jank_num", 0);
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_num", 0);
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_stack_num", 0);
            SettingsManager.getInstance().getPreferences().putLong("prefs_key_jank_last_start_time", System.currentTimeMillis());
        } else {
            long time = System.currentTimeMillis() - lastStartTime;
            // The window counts from the last reset, since the timestamp is rewritten only then.
            // After a reset at 10:00, a start at 09:00 the next day keeps the counts and one at
            // 10:01 clears them. A clock set back gives a negative gap and no reset.
            if (time > 24 * 60 * 60 * 1000) {
                SettingsManager.getInstance().getPreferences().putInt("prefs_key_un_jank_num", 0);
                SettingsManager.getInstance().getPreferences().putInt("prefs_key_jank_num", 0);
                SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_num", 0);
                SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_stack_num", 0);
                SettingsManager.getInstance().getPreferences().putLong("prefs_key_jank_last_start_time", System.currentTimeMillis());
            }
        }

        // Read back after any reset, so these are either zeros or the carried-over totals.
        owner.unJankNum = SettingsManager.getInstance().getPreferences().getInt("prefs_key_un_jank_num", 0);
        owner.jankNum = SettingsManager.getInstance().getPreferences().getInt("prefs_key_jank_num", 0);
        owner.anrNum = SettingsManager.getInstance().getPreferences().getInt("prefs_key_anr_num", 0);
        owner.anrStackNum = SettingsManager.getInstance().getPreferences().getInt("prefs_key_anr_stack_num", 0);

        final String nativeJankConfig = FlexConfig.getString("native_jank");
        owner.parseJankConfig(nativeJankConfig);

        if (owner.isPaOn) {
            ThreadPools.postToMain(new JankAnalysisStarter(this));
        }
    }
}
