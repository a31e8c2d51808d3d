// Stand-in for the Agoo push SDK's org.android.agoo.client.MessageReceiverService (push SDK that
// cannot be had): forwards what it is started with to the app's intent service.
package org.android.agoo.client;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class MessageReceiverService extends Service {

    public abstract String getIntentServiceClassName(Context context);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent service = new Intent(intent);
            service.setComponent(new ComponentName(getPackageName(), getIntentServiceClassName(this)));
            startService(service);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
