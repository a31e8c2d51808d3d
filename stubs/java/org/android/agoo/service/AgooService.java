// Stand-in for the Agoo push SDK's org.android.agoo.service.AgooService (push SDK that cannot be
// had): the SDK's long-connection service; with no push server it keeps nothing open.
package org.android.agoo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AgooService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
