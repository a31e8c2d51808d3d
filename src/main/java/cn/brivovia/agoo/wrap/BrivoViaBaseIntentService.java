/*
 * Abstract base for the push client's intent service that pins the five component classes the
 * library asks for to the receivers and PushService in this package. Those getters are final, so
 * subclasses cannot override them. Subclasses only supply the four callbacks onError, onMessage,
 * onRegistered and onUnregistered, which stay abstract here.
 */
package cn.brivovia.agoo.wrap;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.client.BaseIntentService;

/**
 * 继承此类用来简化NotificationBar推送消息的接收
 * PS：不要直接继承IntentService
 */
public abstract class BrivoViaBaseIntentService extends BaseIntentService {
    @Override
    public final Class<?> callAgooElectionReceiver() {
        return ElectionReceiver.class;
    }

    @Override
    public final Class<?> callAgooMessageReceiver() {
        return MessageReceiver.class;
    }

    @Override
    public final Class<?> callAgooRegistrationReceiver() {
        return RegistrationReceiver.class;
    }

    @Override
    public final Class<?> callAgooService() {
        return PushService.class;
    }

    @Override
    public final Class<?> callAgooSystemReceiver() {
        return SystemReceiver.class;
    }

    @Override
    protected abstract void onError(Context context, String s);

    @Override
    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected abstract void onRegistered(Context context, String s);

    @Override
    protected abstract void onUnregistered(Context context, String s);


}
