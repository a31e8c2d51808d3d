/*
 * Calls onChanged with the stored state on every listener registered with the manager.
 * TopicManager.notifyListeners posts it to the main thread.
 */
package unnamed;

final class NotifyListenersTask implements Runnable {
    final TopicManager manager;
    final boolean state;

    NotifyListenersTask(TopicManager topicManager, boolean z) {
        this.manager = topicManager;
        this.state = z;
    }

    @Override
    public final void run() {
        for (TopicModel.ChangeListener listener : this.manager.listeners) {
            listener.onChanged(this.state);
        }
    }
}
