/*
 * Dispatches intents to receivers within the process. registerReceiver records each filter under
 * its receiver and adds one ReceiverRecord under each of the filter's actions.
 * executePendingBroadcasts drains the pendingBroadcasts queue and calls each queued receiver.
 * filtersByReceiver is the lock for all three collections, and the one instance keeps the
 * application context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocalBroadcastManager {
    private static final Object lock = new Object();
    private static LocalBroadcastManager instance;
    private final Handler handler;
    /**
     * One receiver registered for two actions appears in both actions' lists.
     */
    public final HashMap<String, ArrayList<ReceiverRecord>> receiversByAction = new HashMap<>();
    final Context context;
    /**
     * Intents waiting for delivery, each with its receivers; guarded by filtersByReceiver.
     */
    final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();
    /**
     * Also serves as the lock for receiversByAction and pendingBroadcasts.
     */
    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> filtersByReceiver = new HashMap<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
        // ActionHandler is created on the main looper with a reference to this manager.
        this.handler = new ActionHandler(this, context.getMainLooper());
    }

    /**
     * One queued intent together with the receivers chosen for it.
     */
    static final class PendingBroadcast {
        Intent intent;
        ArrayList<ReceiverRecord> receivers;
    }

    /**
     * Pairs a receiver with one filter; one record is shared by every action of that filter.
     */
    public static final class ReceiverRecord {
        public final BroadcastReceiver receiver;
        final IntentFilter filter;

        ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver receiver) {
            this.filter = intentFilter;
            this.receiver = receiver;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{");
            builder.append(this.receiver);
            builder.append(" filter=");
            builder.append(this.filter);
            builder.append("}");
            return builder.toString();
        }
    }

    public static LocalBroadcastManager getInstance(Context context) {
        Object monitor = lock;
        synchronized (monitor) {
            if (instance == null) {
                // The application context is stored, so the singleton does not keep the caller's
                // context.
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }

            return instance;
        }
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receivers = this.filtersByReceiver;
        synchronized (receivers) {
            // Duplicates are not checked: registering the same receiver and filter twice adds a
            // second record under each action.
            LocalBroadcastManager.ReceiverRecord receiverRecord = new LocalBroadcastManager.ReceiverRecord(intentFilter, receiver);
            ArrayList<IntentFilter> filters = this.filtersByReceiver.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                this.filtersByReceiver.put(receiver, filters);
            }

            filters.add(intentFilter);

            // A filter with no actions is still stored in filtersByReceiver but adds no record.
            for (int i = 0; i < intentFilter.countActions(); ++i) {
                String action = intentFilter.getAction(i);
                ArrayList<ReceiverRecord> receiverRecords = this.receiversByAction.get(action);
                if (receiverRecords == null) {
                    receiverRecords = new ArrayList<LocalBroadcastManager.ReceiverRecord>(1);
                    this.receiversByAction.put(action, receiverRecords);
                }
                receiverRecords.add(receiverRecord);
            }
        }
    }

    /**
     * Delivers all queued broadcasts until the queue stays empty.
     */
    static void executePendingBroadcasts(LocalBroadcastManager manager) {
        // The queue is copied and cleared under the lock, and delivery happens outside it.
        // onReceive may therefore queue more broadcasts, and the loop repeats until a copy finds
        // the queue empty.
        while (true) {
            PendingBroadcast[] broadcasts;
            int i;
            synchronized (manager.filtersByReceiver) {
                int size = manager.pendingBroadcasts.size();
                if (size <= 0) {
                    return;
                }
                broadcasts = new PendingBroadcast[size];
                manager.pendingBroadcasts.toArray(broadcasts);
                manager.pendingBroadcasts.clear();
                i = 0;
            }
            for (; i < broadcasts.length; i++) {
                PendingBroadcast broadcast = broadcasts[i];
                for (int j = 0; j < broadcast.receivers.size(); j++) {
                    // Receivers are called in list order with the manager's application context.
                    broadcast.receivers.get(j).receiver.onReceive(manager.context, broadcast.intent);
                }
            }
        }
    }
}
