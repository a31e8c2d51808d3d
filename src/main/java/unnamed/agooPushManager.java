/*
 * Singleton that starts AgooPushObserverService and fans incoming push payloads out to listeners
 * by module name. start launches the service with the device model as its uuid extra, then
 * registers ImNotificationManager for "IM" and PushMsgObserver for "OP" and "US". dispatch looks
 * up a module's list and calls each listener in registration order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.adapt.AgooPushObserverService;

import java.util.ArrayList;
import java.util.HashMap;

public final class agooPushManager {
    /**
     * Maps a module name to its listeners, holding each listener at most once per module.
     */
    private HashMap<String, ArrayList<AgooMessageListener>> listeners;

    public static final class singletonHolder {
        private static final agooPushManager instance = new agooPushManager();

        public static agooPushManager getInstance() {
            return instance;
        }
    }

    private agooPushManager() {
        this.listeners = new HashMap<>();
    }

    public final synchronized void start(Context context) {
        DebugAssert.assertTrue(!TextUtils.isEmpty(AppUtils.getModel()));
        try {
            Intent intent = new Intent(context, AgooPushObserverService.class);
            intent.putExtra("uuid", AppUtils.getModel());
            // Any exception from starting the service is swallowed, so the listener registration
            // below still happens.
            context.startService(intent);
        } catch (Exception e) {
        }

        String[] imModules = {"IM"};
        singletonHolder.getInstance().addListeners(imModules, ImNotificationManager.getInstance());

        String[] opUsModules = {"OP", "US"};
        singletonHolder.getInstance().addListeners(opUsModules, PushMsgObserver.getInstance());
    }

    public final void dispatch(String module, String data) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(data)) {
            return;
        }

        String statAgoo = ImStats.statAgoo;
        ImStats.isDebug();

        // An unknown module finds no list, and the message is dropped.
        ArrayList<AgooMessageListener> listenerList = listeners.get(module);
        if (listenerList != null) {
            for (int i = 0; i < listenerList.size(); i++) {
                listenerList.get(i).onMessage(module, data);
            }
        }
    }

    /**
     * Register listeners for modules.
     */
    private void addListeners(String[] modules, AgooMessageListener listener) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < modules.length; i++) {
            if (listeners.containsKey(modules[i])) {
                ArrayList<AgooMessageListener> array = listeners.get(modules[i]);
                // contains compares with equals, so calling start again does not add the same
                // listener twice.
                if (array != null && !array.contains(listener)) {
                    array.add(listener);
                }
            } else {
                ArrayList<AgooMessageListener> array = new ArrayList<>();
                array.add(listener);
                listeners.put(modules[i], array);
            }
        }
    }
}
