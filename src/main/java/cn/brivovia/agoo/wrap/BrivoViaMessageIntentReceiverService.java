/*
 * Supplies the message receiver service with the intent service to forward work to, given as a
 * fully qualified class name string that must match a real class at runtime.
 */
package cn.brivovia.agoo.wrap;

import android.content.Context;

import org.android.agoo.client.MessageReceiverService;

public class BrivoViaMessageIntentReceiverService extends MessageReceiverService {
    private final String adaptPackageName = "cn.brivovia.agoo.adapt";
    @Override
    public String getIntentServiceClassName(Context context) {
        // Resolves to cn.brivovia.agoo.adapt.BrivoViaIntentService.
        return adaptPackageName + ".BrivoViaIntentService";
    }
}
