package unnamed;

import android.webkit.ValueCallback;

final class ValueCallbackAdapter implements ValueCallback
{
    final U3Sdk owner;

    ValueCallbackAdapter(U3Sdk u3Sdk) {
        owner = u3Sdk;
    }

    /**
     * Reads the U3 core stat tag and the stats debug switch; the received value itself is ignored.
     */
    public final void onReceiveValue(Object value)
    {
        String tag = ImStats.statU3Core;
        ImStats.isDebug();
    }
}
