// Stand-in for the Agoo push SDK's org.android.agoo.client.BaseBroadcastReceiver (push SDK that
// cannot be had): hands each SDK broadcast to the app's intent service.
package org.android.agoo.client;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    protected abstract String getIntentServiceClassName(Context context);

    protected void onUserReceive(Context context, Intent intent) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        onUserReceive(context, intent);
        Intent service = new Intent(intent);
        service.setComponent(new ComponentName(context.getPackageName(), getIntentServiceClassName(context)));
        context.startService(service);
    }
}
