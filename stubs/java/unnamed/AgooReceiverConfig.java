// Stand-in for the Agoo push SDK's receiver settings (push SDK that cannot be had): records which
// of the app's receivers take the SDK's system, registration and message broadcasts.
package unnamed;

import android.content.Context;

import org.android.Config;

public final class AgooReceiverConfig {
    private AgooReceiverConfig() {
    }

    public static void setReceivers(Context context, Class<?> systemReceiver, Class<?> registrationReceiver,
                                    Class<?> messageReceiver) {
        Config.prefs(context).edit()
                .putString("system_receiver", systemReceiver.getName())
                .putString("registration_receiver", registrationReceiver.getName())
                .putString("message_receiver", messageReceiver.getName())
                .commit();
    }
}
