/*
 * Holds a parsed response and an update listener for a thread that SdkResponse starts.
 */
package unnamed;

final class ResponseRunnable implements Runnable {
	final SdkResponse response;
	final UpdateListener listener;

	ResponseRunnable(SdkResponse r, UpdateListener l) {
		response = r;
		listener =l ;
	}

	@Override
	public final void run() {
	}
}
