/*
 * Static entry points that ask NetworkTypeHelper for the current NetworkType, using the
 * framework's application context when none is given, plus getInstance, which freezes one
 * detection into public fields for stats. Each static call detects again, while a NetworkUtil
 * object never refreshes after construction, so isNotWifi and the fields describe the moment it
 * was made.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * The device's network state (through NetworkTypeHelper), and a snapshot of it for stats:
 * networkType (the type's label, e.g. "wifi" or the APN), carrier (operator name) and type
 * (the enum name).
 */
public final class NetworkUtil {

    /** Label of the network type, e.g. "wifi" or "3gnet". */
    public String networkType;

    /** Operator name; "unknown" when the phone gives none, null on Wi-Fi before any mobile network. */
    public String carrier;

    /** Name of the network type constant, e.g. "WIFI". */
    public String type;

    /**
     * The detected type behind the public fields; isNotWifi compares against it.
     */
    private final NetworkType state;

    private NetworkUtil(NetworkType state) {
        this.state = state;
        // All three fields come from the same NetworkType, so they always agree with each other.
        this.networkType = state.getLabel();
        this.carrier = state.operatorName;
        this.type = state.name();
    }

    private static Context getContext() {
        return FrameworkFacade.getInstance().getEnvironment().getApplicationContext();
    }

    public static NetworkType getNetworkState(Context context) {
        return NetworkTypeHelper.detectNetworkType(context);
    }

    public static NetworkType getNetworkState() {
        return getNetworkState(getContext());
    }

    public static boolean isNetworkAvailable() {
        return getNetworkState() != NetworkType.UNAVAILABLE;
    }

    /**
     * Detects the network once, so NetworkTypeHelper.currentType is set.
     */
    public static void init() {
        getNetworkState();
    }

    /**
     * A snapshot of the current network.
     */
    public static NetworkUtil getInstance(Context context) {
        return new NetworkUtil(getNetworkState(context));
    }

    public static NetworkUtil getInstance() {
        return getInstance(getContext());
    }

    public boolean isNotWifi() {
        return state != NetworkType.WIFI;
    }
}
