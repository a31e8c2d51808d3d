/*
 * Runs a ResultObservable's computation on whichever thread executes it, then posts the result to
 * the main thread for the observers.
 */
package unnamed;

final class ObservableNotifier implements Runnable {
	final MessageQueryHelper owner;
	final MessageQueryHelper.ResultObservable observable;

	@Override
	public final void run() {
		Object result = observable.runComputation();
		ThreadPools.postToMain(new NotifyObserversTask(this, result));
	}

	ObservableNotifier(MessageQueryHelper owner, MessageQueryHelper.ResultObservable observable) {
		this.owner = owner;
		this.observable = observable;
	}
}
