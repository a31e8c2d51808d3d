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
}
