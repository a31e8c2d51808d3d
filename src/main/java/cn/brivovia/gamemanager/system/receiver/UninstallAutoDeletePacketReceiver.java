/*
 * Listens for package-removed broadcasts and hands the removed package's name to
 * AutoDeleteDataTask on a thread pool.
 */
package cn.brivovia.gamemanager.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AutoDeleteDataTask;
import unnamed.ThreadPools;

/**
 * When a game is uninstalled (not replaced by an update), its data package is cleaned up off the
 * main thread.
 */
public class UninstallAutoDeletePacketReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A removal flagged with EXTRA_REPLACING is part of an update, so its data is kept.
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || intent.getData() == null) {
            return;
        }
        // For a package URI, getSchemeSpecificPart gives the bare name; for example,
        // package:com.example.game gives com.example.game.
        ThreadPools.execute(new AutoDeleteDataTask(this, intent.getData().getSchemeSpecificPart()));
    }
}
