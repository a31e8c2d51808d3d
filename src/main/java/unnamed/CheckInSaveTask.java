/*
 * Copies server check-in data into preferences. It stores whether a check-in gift link exists.
 * When a reward is pending, it records when an unchecked-in state was first seen for the current
 * ucid and then posts CheckInRewardTask to the main thread.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;

final class CheckInSaveTask implements Runnable {
    final UserSession owner;
    final UserCenterInfo info;

    CheckInSaveTask(UserSession userAccount, UserCenterInfo userCenterInfo) {
        owner = userAccount;
        info = userCenterInfo;
    }

    @Override
    public final void run() {
        boolean hasGift;
        if (!TextUtils.isEmpty(info.userCheckInfo.activityUrl)) {
            hasGift = true;
        } else {
            hasGift = false;
        }
        // Writes only when the stored flag differs from the new one.
        if (hasGift != SettingsManager.getInstance().getPreferences().getBoolean("prefs_key_has_check_in_gift", false)) {
            SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_has_check_in_gift", hasGift);
        }
        if (info.userCheckInfo.nextRewardCoin != 0) {
            long checkInTime = SettingsManager.getInstance().getPreferences().getLong("prefs_key_check_in_" + UserSession.getUcid(), 0L);
            // The timestamp is written once per ucid, while not checked in and nothing is stored
            // yet, since 0 means unset.
            if (!info.userCheckInfo.checkIn && checkInTime == 0) {
                SettingsManager.getInstance().getPreferences().putLong("prefs_key_check_in_" + UserSession.getUcid(), System.currentTimeMillis());
            }
            ThreadPools.postToMain(new CheckInRewardTask(this));
        }
    }
}
