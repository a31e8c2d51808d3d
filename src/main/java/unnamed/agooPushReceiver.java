/*
 * Bridges "cn.brivovia.agoopush" broadcasts to AgooPushObserverService, calling one of its static
 * hooks based on the command extra.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.adapt.AgooPushObserverService;

/**
 * Listens for "cn.brivovia.agoopush" broadcasts. "registered" starts registration and "error"
 * resets the handler.
 */
public final class agooPushReceiver extends BroadcastReceiver {
    /**
     * The service whose registration flow these broadcasts drive.
     */
    final AgooPushObserverService service;

    public agooPushReceiver(AgooPushObserverService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getAction().equals("cn.brivovia.agoopush")) {
            return;
        }

        String code = intent.getStringExtra("command");

        // TextUtils.equals tolerates a missing command extra; any command other than the two
        // handled is ignored.
        if (TextUtils.equals(code, "registered")) {
            AgooPushObserverService.triggerRegistration(this.service);
        } else if (TextUtils.equals(code, "error")) {
            AgooPushObserverService.resetHandler(this.service);
        }
    }
}
