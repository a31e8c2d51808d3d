/*
 * Tracks whether a headset is plugged in, from headset plug broadcasts, and passes each change to
 * a single softly held listener. The state sits in a static flag so callers can read it without
 * the instance. The instance keeps the context from its first creation.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.SoftReference;

public class HeadsetPlugMonitor {
	private static volatile HeadsetPlugMonitor instance;
	public static boolean headsetPlugged = false;

	public Context context;
	public SoftReference<HeadsetStateListener> listenerRef;
	public HeadsetPlugReceiver receiver;

	public static HeadsetPlugMonitor getInstance(Context hostContext) {
		if (instance == null) {
			synchronized (HeadsetPlugMonitor.class) {
				if (instance == null) {
					// Later calls with another context still get this first instance and its
					// context.
					instance = new HeadsetPlugMonitor(hostContext);
				}
			}
		}
		return instance;
	}

	public static boolean isHeadsetPlugged() {
		return headsetPlugged;
	}

	private HeadsetPlugMonitor(Context hostContext) {
		context = hostContext;
	}

	public final HeadsetPlugMonitor setListener(HeadsetStateListener listener) {
		if (listenerRef != null) {
			listenerRef.clear();
		}
		// Only one listener is held. The soft reference lets that listener be collected, after
		// which changes are no longer delivered.
		listenerRef = new SoftReference<>(listener);
		return this;
	}

	public final class HeadsetPlugReceiver extends BroadcastReceiver {
		boolean ignoreFirst = true;

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The first broadcast received is skipped
			if (ignoreFirst) {
				// Headset plug is a sticky broadcast, so registering delivers the last known state
				// at once; dropping that delivery leaves the flag false until a real change
				// arrives.
				ignoreFirst = false;
				return;
			}
			if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && intent.hasExtra("state")) {
				// A state of 0 means unplugged and 1 means plugged; any other value keeps the
				// previous flag, but the listener is still called with it.
				if (intent.getIntExtra("state", 0) == 0) {
					headsetPlugged = false;
				} else if (intent.getIntExtra("state", 0) == 1) {
					headsetPlugged = true;
				}
				if (listenerRef != null) {
					HeadsetPlugMonitor.HeadsetStateListener listener = listenerRef.get();
					if (listener != null) {
						listener.onHeadsetChanged(headsetPlugged);
					}
				}
			}
		}
	}

	public interface HeadsetStateListener {
		void onHeadsetChanged(boolean plugged);
	}
}
