// Stand-in for the Agoo push SDK's org.android.agoo.client.BaseIntentService (push SDK that cannot
// be had): turns the SDK's command intents into the registered / unregistered / message / error
// callbacks.
package org.android.agoo.client;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class BaseIntentService extends IntentService {

    public BaseIntentService() {
        super("AgooIntentService");
    }

    public abstract Class<?> callAgooElectionReceiver();

    public abstract Class<?> callAgooMessageReceiver();

    public abstract Class<?> callAgooRegistrationReceiver();

    public abstract Class<?> callAgooService();

    public abstract Class<?> callAgooSystemReceiver();

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        if ("registration".equals(command)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if ("unregistered".equals(command)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        } else if ("error".equals(command)) {
            onError(this, intent.getStringExtra("error"));
        } else if ("message".equals(command) || intent.hasExtra("body")) {
            onMessage(this, intent);
        }
    }
}
