/*
 * Receives the close-floating-window broadcast, whose "action" extra is encrypted with a key built
 * from the current game's package name, a fixed separator and a minute count since the epoch.
 * onReceive tries the current minute and then the one before it. A decrypted value equal to the
 * close-current-game action closes the float window for the current game. Failed or mismatched
 * decryptions are swallowed and ignored. register lazily creates one static instance and registers
 * it for the window action.
 */
package cn.brivovia.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import unnamed.AesCrypto;
import unnamed.FloatWindowController;

/**
 * 关闭悬浮窗接收器
 */
public class FloatWindowReceiver extends BroadcastReceiver {
    private static FloatWindowReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String actionValue = intent.getStringExtra("action");
        if (TextUtils.isEmpty(actionValue)) {
            return;
        }
        // 获取当前时间间隔
        long currentMinutes = System.currentTimeMillis() / 1000 / 60;
        // Checking the previous minute as well covers a value encrypted just before a minute
        // boundary: one encrypted at minute 100 and received at minute 101 fails the first try and
        // matches on the second.
        long[] times = {currentMinutes, currentMinutes - 1};

        // 防止边界bug，这里会尝试两次，前一分钟与当前分钟
        for (long time : times) {
            if (matchCloseAction(context, actionValue, time)) {
                return;
            }
        }
    }

    private static boolean matchCloseAction(Context context, String actionValue, long currentMinutes) {
        String targetPackage = FloatWindowController.getCurrentPackageName();
        String key = targetPackage + new String(AesCrypto.EMPTY_CHARS) + currentMinutes;

        try {
            String action = AesCrypto.decryptToString(key, actionValue);
            if ("action_floating_window_close_current_game".equals(action)) {
                FloatWindowService.closeFloatWindow(context, FloatWindowController.getCurrentGameId(), FloatWindowController.getCurrentPackageName());
                return true;
            }
        } catch (Exception e) {
            // skip
        }
        return false;
    }

    public synchronized static void register(Context context) {
        if (instance == null) {
            instance = new FloatWindowReceiver();
            IntentFilter filter = new IntentFilter();
            // 关闭悬浮窗Action
            filter.addAction("cn.brivovia.floating.action.window");
            context.registerReceiver(instance, filter);
        }
    }
}
