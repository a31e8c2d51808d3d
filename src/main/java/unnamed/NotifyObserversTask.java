/*
 * Main-thread step that hands a computation's result to the observers of its ResultObservable,
 * then removes them so each observable delivers only once.
 */
package unnamed;

final class NotifyObserversTask implements Runnable {
	final ObservableNotifier task;
	final Object result;

	@Override
	public final void run() {
		this.task.observable.notifyObservers(this.result);
		this.task.observable.deleteObservers();
	}

	NotifyObserversTask(ObservableNotifier task, Object result) {
		this.task = task;
		this.result = result;
	}
}
