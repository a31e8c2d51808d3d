/*
 * Keeps an ordered list of receivers for each notification id and delivers each notification to
 * them on the main thread. register and unregister may be called from any thread, because every
 * access to the map and its lists holds the mReceivers lock. init must run before sendNotification
 * is called off the main thread, since that path posts through mMainHandler.
 */
package cn.brivovia.genericframework.basic;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知中心：按通知id保存接收者，通知在主线程上依次交给当时注册的接收者。
 */
final class NotificationCenter {

    private final HashMap<String, List<INotify>> mReceivers = new HashMap<String, List<INotify>>();

    private Handler mMainHandler;

    final void init() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    final void register(String msgKey, INotify notifyReceiver) {
        // Null ids and null receivers are ignored. contains uses equals, so registering the same
        // receiver twice for one id keeps a single entry.
        if (msgKey == null || notifyReceiver == null) {
            return;
        }
        synchronized (mReceivers) {
            List<INotify> receivers = mReceivers.get(msgKey);
            if (receivers == null) {
                receivers = new ArrayList<INotify>();
                mReceivers.put(msgKey, receivers);
            }
            if (!receivers.contains(notifyReceiver)) {
                receivers.add(notifyReceiver);
            }
        }
    }

    final void unregister(String msgKey, INotify notifyReceiver) {
        synchronized (mReceivers) {
            List<INotify> receivers = mReceivers.get(msgKey);
            if (receivers != null) {
                receivers.remove(notifyReceiver);
                // Empty lists are removed so the map holds only ids that have receivers;
                // unregistering an unknown id or receiver does nothing.
                if (receivers.isEmpty()) {
                    mReceivers.remove(msgKey);
                }
            }
        }
    }

    final void sendNotification(final Notification notification) {
        if (notification == null || notification.mId == null) {
            return;
        }
        // On the main thread, delivery is synchronous and finishes before sendNotification
        // returns; from any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(notification);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(notification);
                }
            });
        }
    }

    private void dispatch(Notification notification) {
        // A copy is walked, so a receiver may unregister itself (or others) while being notified.
        List<INotify> receivers;
        synchronized (mReceivers) {
            List<INotify> registered = mReceivers.get(notification.mId);
            if (registered == null) {
                return;
            }
            receivers = new ArrayList<INotify>(registered);
        }
        // Receivers run outside the lock, in registration order. A receiver added during this pass
        // is not called until the next notification, and an exception thrown by one receiver stops
        // the rest.
        for (INotify receiver : receivers) {
            receiver.onNotify(notification);
        }
    }
}
