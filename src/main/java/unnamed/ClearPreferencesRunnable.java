/*
 * Clears the notification-related preference keys from the settings store, then clears the saved
 * message id through AppUtils with the same store.
 */
package unnamed;

final class ClearPreferencesRunnable implements Runnable {
    @Override
    public final void run() {
        //清理通知相关的偏好数据
        SimpleDataManager simpleData = SettingsManager.getInstance().getPreferences();
        simpleData.remove("pref_key_from_notifictions_upgrade");
        simpleData.remove("pref_key_from_notifictions_special");
        simpleData.remove("pref_key_from_notifictions_detail");
        simpleData.remove("pref_key_from_notifictions_id");
        simpleData.remove("pref_key_from_notifictions_alarm_type_detail");
        // Runs after the key removals and receives the same SimpleDataManager instance.
        AppUtils.clearFromMsgId(simpleData);
    }
}
