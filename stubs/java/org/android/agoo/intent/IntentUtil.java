// Stand-in for the Agoo push SDK's org.android.agoo.intent.IntentUtil (push SDK that cannot be
// had): builds the SDK's command intents.
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

public final class IntentUtil {
    private IntentUtil() {
    }

    public static String getAgooCommand(Context context) {
        return context.getPackageName() + ".intent.action.COMMAND";
    }

    public static Intent createComandIntent(Context context, String command) {
        Intent intent = new Intent(getAgooCommand(context));
        intent.putExtra("command", command);
        return intent;
    }

    /** Hands a message that came through another channel (e.g. "cmns") to the app as a message command. */
    public static void sendOtherMessage(Context context, Intent intent, String channel) {
        intent.setAction(getAgooCommand(context));
        intent.putExtra("command", "message");
        intent.putExtra("message_source", channel);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Announces another channel's device token (type "3" is cmns); there is no push server to take it. */
    public static void sendOtherChannel(Context context, String token, String type) {
        Intent intent = createComandIntent(context, "other_channel");
        intent.putExtra("other_channel_token", token);
        intent.putExtra("other_channel_type", type);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
